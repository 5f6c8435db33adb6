package com.pelviro.module.sprint.mvp.view;

import com.pelviro.module.sprint.bean.entity.CollectTaskEntity;
import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

public interface IBatchTaskView {
    /**
     * 获取今日任务列表 - 成功
     *
     * @param entityList 今日任务数据
     */
    void getTodayTaskListSuccess(List<TaskEntity> entityList);

    /**
     * 获取今日任务列表 - 失败
     *
     * @param error error
     */
    void getTodayTaskListFailed(ResponseResult error);

    /**
     * 获取过期任务列表 - 成功
     *
     * @param entityList 过期任务数据
     */
    void getExpiredTaskSuccess(List<TaskEntity> entityList);

    /**
     * 获取过期任务列表 - 失败
     *
     * @param error error
     */
    void getExpiredTaskFailed(ResponseResult error);

    /**
     * 获取收集任务列表 - 成功
     *
     * @param entity 收集数据
     */
    void getCollectTaskListSuccess(CollectTaskEntity entity);

    /**
     * 获取收集任务列表 - 失败
     *
     * @param error error
     */
    void getCollectTaskListFailed(ResponseResult error);

    /**
     * 任务分类移动 - 成功
     *
     * @param message 消息
     */
    void moveTaskSuccess(String message);

    /**
     * 任务分类移动 - 失败
     *
     * @param error error
     */
    void moveTaskFailed(ResponseResult error);

    /**
     * 删除任务 - 成功
     *
     * @param message 消息
     */
    void deleteTaskSuccess(String message);

    /**
     * 删除任务 - 失败
     *
     * @param error error
     */
    void deleteTaskFailed(ResponseResult error);
}
