/*
 * Policy content callbacks: the content string on success, a ResponseResult on failure.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface ISplashView {
    void getPolicySuccess(String content);

    void getPolicyFailed(ResponseResult result);
}
