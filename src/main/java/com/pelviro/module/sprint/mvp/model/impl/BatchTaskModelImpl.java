/*
 * Builds and posts the task-list requests. Each method starts from the shared parameters of
 * getRequestParam, adds its own body fields, and hands the endpoint, the parameters and the
 * caller's callback to onPost. Nothing is returned; results arrive only through the callback.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

public class BatchTaskModelImpl extends CommonModel {

    public void getTasks(int taskRegion, HttpRequestCallback callback) {
        String url = ApiConstant.TodayTasks;

        // Region 2 selects the collected-task endpoint; 1 or any other value keeps today's-tasks
        // endpoint.
        if (taskRegion == 2) {
            url = ApiConstant.CollectTasks;
        }

        RequestParams params = getRequestParam();
        onPost(url, params, callback);
    }

    public void moveTask(String taskId, int moveType, HttpRequestCallback callback) {

        RequestParams params = getRequestParam();
        params.addBodyParam("taskId", taskId);
        params.addBodyParam("taskRegion", moveType);
        onPost(ApiConstant.MoveTask, params, callback);
    }

    public void deleteTask(String taskId, HttpRequestCallback callback) {

        RequestParams params = getRequestParam();
        params.addBodyParam("taskId", taskId);
        onPost(ApiConstant.DeleteTask, params, callback);
    }

    public void getExpiredList(HttpRequestCallback callback) {

        RequestParams params = getRequestParam();

        onPost(ApiConstant.PastDueTask, params, callback);
    }

    public void getCompleteTaskList(int page, int pageSize, HttpRequestCallback callback) {

        RequestParams params = getRequestParam();
        // Paging goes out as page and rows; for example page 2 with pageSize 20 posts page=2 and
        // rows=20.
        params.addBodyParam("page", page);
        params.addBodyParam("rows", pageSize);
        onPost(ApiConstant.CompleteTask, params, callback);
    }
}
