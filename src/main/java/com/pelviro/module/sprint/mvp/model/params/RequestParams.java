/*
 * Adds the task id as the "taskId" body parameter of a request.
 */
package com.pelviro.module.sprint.mvp.model.params;

public class RequestParams extends BaseRequestParams {

    public void addTaskId(int id){
        addBodyParam("taskId",id);
    }

}
