/*
 * Nickname-setting callbacks: a message string on success, a ResponseResult on failure.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface ISettingNickView {
    void onSettingNickSuccess(String message);

    void onSettingNickFailed(ResponseResult result);

}
