package com.pelviro.module.sprint.mvp.view;

import com.pelviro.module.sprint.bean.entity.DailyEntity;
import com.pelviro.sdk.net.response.body.ResponseResult;

public interface IDailyView {
    /**
     * 获取每日数据 - 成功
     *
     * @param entity 每日数据
     */
    void onDailySuccess(DailyEntity entity);

    /**
     * 获取每日数据 - 失败
     *
     * @param error error
     */
    void onDailyFailed(ResponseResult error);
}
