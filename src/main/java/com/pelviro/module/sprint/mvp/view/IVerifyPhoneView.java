/*
 * Phone-verification callbacks: a message string on success, a ResponseResult on failure.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface IVerifyPhoneView {
    void onVerifyPhoneSuccess(String message);

    void onVerifyPhoneFailed(ResponseResult result);
}
