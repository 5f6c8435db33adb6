/*
 * Requests task counts from the server and passes them to an ITotalCountView: the overall total,
 * and per-date counts for a year and month. Each public method gives the model a callback whose
 * onSuccess checks the error code and the parsed data, while its onFailed informs the view. A
 * nonzero code or null data is sent through that same onFailed.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.pelviro.module.sprint.bean.entity.DateTaskCountEntity;
import com.pelviro.module.sprint.bean.entity.TaskTotalEntity;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.TaskCountModelImpl;
import com.pelviro.module.sprint.mvp.view.ITotalCountView;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

/**
 * <pre>
 *     desc   : 任务数量presenter
 * </pre>
 */

public class TaskCountPresenter extends BasePresenter {

    private ITotalCountView view;
    private TaskCountModelImpl model;

    /**
     * The model is created here, so each presenter instance owns its own TaskCountModelImpl.
     */
    public TaskCountPresenter(ITotalCountView view) {
        this.view = view;
        model = new TaskCountModelImpl();
    }

    /**
     * 任务总数
     */
    public void getTaskCount() {
        model.taskCount(new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                // Only error code 0 counts as success. With code 0 but no parsable entity, the
                // message is set and the call falls to this callback's own onFailed, so the view
                // gets onTotalCountFailed rather than a null entity.
                if (result.getErrorCode() == 0) {
                    TaskTotalEntity entity = (TaskTotalEntity) result.getDataObject(TaskTotalEntity.class);
                    if (entity != null){
                        view.onTotalCountSuccess( entity);
                    }else {
                        result.setErrorMessage("数据异常");
                        onFailed(onConvert(result));
                    }

                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.onTotalCountFailed(result);
            }
        });

    }

    /**
     * The anonymous TypeToken subclass keeps the List<DateTaskCountEntity> type at runtime so Gson
     * can build typed elements.
     */
    private TypeToken<List<DateTaskCountEntity>> getDateTaskCountToken(){
        return new TypeToken<List<DateTaskCountEntity>>(){};
    }

    /**
     * 日历日期任务数量
     * @param year
     * @param month
     */
    public void getDateTaskCount(int year, int month) {
        model.dateTaskCount(year, month, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    List<DateTaskCountEntity> list = result.getDataList(getDateTaskCountToken());
                    // A null list, like a nonzero code, ends in onDateTotalCountFailed.
                    if (list != null){
                        view.onDateTotalCountSuccess(list);
                    }else {
                        result.setErrorMessage("数据异常");
                        onFailed(onConvert(result));
                    }
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.onDateTotalCountFailed(result);
            }
        });
    }

}
