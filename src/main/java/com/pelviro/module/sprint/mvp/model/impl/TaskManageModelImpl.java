/*
 * Builds each task request as a POST through CommonModel. The requests add, delete, move, rename,
 * list, reorder, finish or unfinish tasks, or page through completed ones. Each method starts from
 * a fresh RequestParams, adds the task fields as body params and picks the endpoint. Two of the
 * methods choose between two endpoints by an int flag.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

/**
 * 任务管理
 */

public class TaskManageModelImpl extends CommonModel {

    public void addTask(String taskName, int tomatoCount, int taskRegion, HttpRequestCallback callback) {
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("taskName", taskName);
        requestParams.addBodyParam("expectedTomatoCount", tomatoCount);
        requestParams.addBodyParam("taskRegion", taskRegion);
        onPost(ApiConstant.AddTask, requestParams, callback);
    }

    public void deleteTask(int taskId, HttpRequestCallback callback) {
        RequestParams requestParams = getRequestParam();
        requestParams.addTaskId(taskId);
        onPost(ApiConstant.DeleteTask, requestParams, callback);
    }

    public void moveTask(int taskId, int type, HttpRequestCallback callback) {
        RequestParams requestParams = getRequestParam();
        requestParams.addTaskId(taskId);
        // type is sent under taskRegion, the same key addTask uses for a task's region.
        requestParams.addBodyParam("taskRegion", type);
        onPost(ApiConstant.MoveTask, requestParams, callback);
    }

    public void updateTask(int taskId, String taskName, int tomatoCount, HttpRequestCallback callback) {
        RequestParams requestParams = getRequestParam();
        requestParams.addTaskId(taskId);
        requestParams.addBodyParam("taskName", taskName);
        requestParams.addBodyParam("expectedTomatoCount", tomatoCount);
        onPost(ApiConstant.UpdateTask, requestParams, callback);
    }

    public void getTasks(int taskType, HttpRequestCallback callback) {
        String url = ApiConstant.TodayTasks;
        // Only 2 selects the collected list; any other value, 0 or 1 alike, loads today's tasks.
        if (taskType == 2) {
            url = ApiConstant.CollectTasks;
        }
        RequestParams requestParams = getRequestParam();
        // No body params are added; the list is chosen by endpoint alone.
        onPost(url, requestParams, callback);
    }

    /**
     * Reorders today's list on SortTaskBar. sortCollectTask sends the same body to SortTaskBox,
     * and both put taskId directly instead of using addTaskId.
     */
    public void sortTodayTask(int oldSort, int newSort, int taskId, HttpRequestCallback callback) {
        String url = ApiConstant.SortTaskBar;
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("oldSort", oldSort);
        requestParams.addBodyParam("newSort", newSort);
        requestParams.addBodyParam("taskId", taskId);
        onPost(url, requestParams, callback);
    }

    public void sortCollectTask(int oldSort, int newSort, int taskId, HttpRequestCallback callback) {
        String url = ApiConstant.SortTaskBox;
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("oldSort", oldSort);
        requestParams.addBodyParam("newSort", newSort);
        requestParams.addBodyParam("taskId", taskId);
        onPost(url, requestParams, callback);
    }

    public void finishTask(int taskId, int type, HttpRequestCallback callback) {
        String url = ApiConstant.FinishTask;
        // Only type 2 undoes completion; any other value marks the task finished.
        if (type == 2) {
            url = ApiConstant.CancelFinishTask;
        }
        RequestParams requestParams = getRequestParam();
        requestParams.addTaskId(taskId);
        onPost(url, requestParams, callback);
    }

    public void getCompleteTaskList(int page, int pageSize, HttpRequestCallback callback){
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("page", page);
        // pageSize is sent under the rows key, and page is passed as given. Page 1 with pageSize
        // 20 sends page=1 and rows=20.
        requestParams.addBodyParam("rows", pageSize);
        onPost(ApiConstant.CompleteTask, requestParams, callback);
    }
}
