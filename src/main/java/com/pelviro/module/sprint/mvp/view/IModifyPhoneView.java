/*
 * Phone-modify callbacks: a message string on success, a ResponseResult on failure.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface IModifyPhoneView {
    void onModifyPhoneSuccess(String message);

    void onModifyPhoneFailed(ResponseResult result);
}
