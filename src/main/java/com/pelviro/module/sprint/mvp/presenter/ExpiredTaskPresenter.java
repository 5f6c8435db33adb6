/*
 * Loads past-due tasks for IExpiredTaskView through ExpiredTaskImpl. On success the data string is
 * parsed into ExpiredTask and its two groups are merged into one list. A non-zero error code or an
 * unparsable body is converted and routed to the callback's onFailed, which calls
 * onExpiredTaskFailed. Unlike BatchTaskPresenter, the constructor registers no login-status
 * listener.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.pelviro.module.sprint.bean.entity.ExpiredTask;
import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.ExpiredTaskImpl;
import com.pelviro.module.sprint.mvp.view.IExpiredTaskView;
import com.pelviro.sdk.net.JsonUtils;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class ExpiredTaskPresenter extends BasePresenter {

    private IExpiredTaskView view;
    private ExpiredTaskImpl model;

    public ExpiredTaskPresenter(IExpiredTaskView view) {
        this.view = view;
        model = new ExpiredTaskImpl();
    }

    public void getExpiredTask() {
        model.getExpiredList(new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    String dataStr = result.getDataObject();
                    // A null parse result sets the message 数据异常 (data error) and takes the failure
                    // path.
                    ExpiredTask expiredTask = JsonUtils.fromJson(dataStr, ExpiredTask.class);
                    if (expiredTask != null) {
                        // Past tasks come first, then today's past-due tasks; 4 and 1 entries give
                        // a list of 5 that ends with today's task.
                        ArrayList<TaskEntity> list = new ArrayList<>();
                        list.addAll(expiredTask.getPastTasks());
                        list.addAll(expiredTask.getTodayFinalPastTasks());
                        view.onExpiredTaskSuccess(list);
                    } else {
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
                view.onExpiredTaskFailed(result);
            }
        });
    }

    /**
     * The anonymous subclass keeps List<TaskEntity> available at runtime for typed parsing.
     */
    private TypeToken<List<TaskEntity>> getExpiredTaskToken() {
        return new TypeToken<List<TaskEntity>>() {
        };
    }
}
