/*
 * Callback set for task management, pairing one success and one failure method for each of seven
 * operations: listing, adding, updating, finishing, deleting, moving and sorting. Every failure
 * method takes a ResponseResult. The update, finish, delete and move success methods also receive
 * an int position, and update and finish also hand back the TaskEntity.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

public interface ITaskManageView {

    void getTaskListSuccess(List<TaskEntity> datas);

    void getTaskListFailed(ResponseResult result);

    void addTaskSuccess(String message);

    void addTaskFailed(ResponseResult result);

    void updateTaskSuccess(TaskEntity entity, int position);

    void updateTaskFailed(ResponseResult result);

    void finishTaskSuccess(String message, TaskEntity entity, int position);

    void finishTaskFailed(ResponseResult result);

    void deleteTaskSuccess(String message, int position);

    void deleteTaskFailed(ResponseResult result);

    void moveTaskSuccess(String message, int position);

    void moveTaskFailed(ResponseResult result);

    void sortSuccess(String message);

    void sortFailed(ResponseResult result);
}
