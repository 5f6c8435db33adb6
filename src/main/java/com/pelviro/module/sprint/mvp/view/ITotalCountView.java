/*
 * Two callback pairs for counts: one for an overall TaskTotalEntity, and one for a list of
 * DateTaskCountEntity. Each failure method receives a ResponseResult.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.module.sprint.bean.entity.DateTaskCountEntity;
import com.pelviro.module.sprint.bean.entity.TaskTotalEntity;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

public interface ITotalCountView {
    void onTotalCountSuccess(TaskTotalEntity totalEntity);

    void onTotalCountFailed(ResponseResult result);

    void onDateTotalCountSuccess(List<DateTaskCountEntity> countEntityList);

    void onDateTotalCountFailed(ResponseResult result);
}
