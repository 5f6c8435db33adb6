/*
 * Logout callbacks: a message on success, a ResponseResult on failure.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface ILogoutView {
    void onLogoutSuccess(String message);

    void onLogoutFailed(ResponseResult result);
}
