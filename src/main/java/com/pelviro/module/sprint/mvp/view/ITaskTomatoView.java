/*
 * Callback pair for tomato records: success delivers a list of TaskTomatoEntity, and failure
 * delivers a ResponseResult.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.module.sprint.bean.entity.TaskTomatoEntity;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

public interface ITaskTomatoView {
    void onTaskTomatoSuccess(List<TaskTomatoEntity> entityList);

    void onTaskTomatoFailed(ResponseResult result);
}
