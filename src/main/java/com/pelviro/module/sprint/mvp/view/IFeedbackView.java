package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface IFeedbackView {
    /**
     * 提交反馈 - 成功
     *
     * @param message 消息
     */
    void onFeedbackSuccess(String message);

    /**
     * 提交反馈 - 失败
     *
     * @param error error
     */
    void onFeedbackFailed(ResponseResult error);
}
