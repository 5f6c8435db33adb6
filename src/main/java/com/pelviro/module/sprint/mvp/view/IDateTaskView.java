package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

public interface IDateTaskView {
    /**
     * 获取有任务的日期标记数据 - 成功
     *
     * @param dateList 日期数据
     */
    void onDateTaskSuccess(List<Long> dateList);

    /**
     * 获取有任务的日期标记数据失败
     *
     * @param error error
     */
    void onDateTaskFailed(ResponseResult error);
}
