/*
 * Callbacks for setting a first password: a message on success, a ResponseResult on failure.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface ISettingFirstPasswordView {
    void onSettingFirstPasswordSuccess(String message);

    void onSettingFirstPasswordFailed(ResponseResult result);
}
