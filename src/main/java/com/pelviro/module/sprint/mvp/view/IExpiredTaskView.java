package com.pelviro.module.sprint.mvp.view;

import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

public interface IExpiredTaskView {
    /**
     * 获取过期任务列表 - 成功
     *
     * @param entityList 过期数据
     */
    void onExpiredTaskSuccess(List<TaskEntity> entityList);

    /**
     * 获取过期任务列表 - 失败
     *
     * @param error error
     */
    void onExpiredTaskFailed(ResponseResult error);
}
