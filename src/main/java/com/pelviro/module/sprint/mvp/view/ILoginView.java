/*
 * Login callbacks: a UserInfoEntity on success, a ResponseResult on failure.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.sdk.net.response.body.ResponseResult;

public interface ILoginView {
    void onLoginSuccess(UserInfoEntity entity);

    void onLoginFailed(ResponseResult result);
}
