/*
 * Callbacks for obtaining a code: a message string on success, a ResponseResult on failure.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface IObtainVerityCodeView {
    void onObtainCodeSuccess(String message);

    void onObtainCodeFailed(ResponseResult result);
}
