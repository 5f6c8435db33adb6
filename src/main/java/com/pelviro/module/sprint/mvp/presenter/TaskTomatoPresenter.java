/*
 * Loads the tomato timer records of tasks for one day and passes them to an ITaskTomatoView.
 * getTaskTomato sends the day to TaskTomatoImpl. On error code 0 the data is read as a list of
 * TaskTomatoEntity, and a nonzero code or a null list goes through the callback's onFailed, which
 * calls onTaskTomatoFailed.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.pelviro.module.sprint.bean.entity.TaskTomatoEntity;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.TaskTomatoImpl;
import com.pelviro.module.sprint.mvp.view.ITaskTomatoView;
import com.pelviro.sdk.net.JsonUtils;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

/**
 * <pre>
 *     desc   : 任务番茄钟presenter
 * </pre>
 */

public class TaskTomatoPresenter extends BasePresenter {

    private ITaskTomatoView view;
    private TaskTomatoImpl model;

    public TaskTomatoPresenter(ITaskTomatoView view) {
        this.view = view;
        model = new TaskTomatoImpl();
    }

    /**
     * 任务番茄钟列表
     *
     * @param day
     */
    public void getTaskTomato(String day) {
        // The day string is passed to the model as given; its format is not checked here.
        model.taskTomato(day, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    // The raw data object is parsed with a list token of TaskTomatoEntity.
                    List<TaskTomatoEntity> list = JsonUtils.fromJson(result.getDataObject(), getTaskTomatoToken());
                    // A null list gets the message set and is reported as a failure rather than as
                    // an empty success.
                    if (list != null){
                        view.onTaskTomatoSuccess( list);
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
                view.onTaskTomatoFailed(result);
            }
        });
    }

    /**
     * A fresh anonymous TypeToken per call keeps the generic element type for JsonUtils.
     */
    private TypeToken<List<TaskTomatoEntity>> getTaskTomatoToken(){
        return new TypeToken<List<TaskTomatoEntity>>(){};
    }

}
