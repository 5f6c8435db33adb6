/*
 * Callback pair for completed tasks: success hands over a list of CompleteTaskEntity, and failure
 * hands over a ResponseResult.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.module.sprint.bean.entity.CompleteTaskEntity;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

public interface ICompleteTaskView {
    void onCompleteTaskSuccess(List<CompleteTaskEntity> entityList);

    void onCompleteTaskFailed(ResponseResult result);
}
