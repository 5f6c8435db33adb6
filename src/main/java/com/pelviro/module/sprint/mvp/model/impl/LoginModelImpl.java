/*
 * Builds the login and logout POSTs: login by phone plus SMS code, login by phone plus password,
 * and logout. Each call starts from a fresh RequestParams, and CommonModel adds the source header,
 * plus id and token when a user instance exists.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

/**
 * 登录 登出
 */

public class LoginModelImpl extends CommonModel {

    public void verityCodeLogin(String phone, String code, HttpRequestCallback callback) {
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("userPhone", phone);
        requestParams.addBodyParam("code", code);
        onPost(ApiConstant.LoginCode, requestParams, callback);
    }

    public void passwordLogin(String phone, String password, HttpRequestCallback callback) {
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("userPhone", phone);
        // The key here is lowercase password, unlike passWord in the reset request.
        requestParams.addBodyParam("password", password);
        onPost(ApiConstant.LoginPassWord, requestParams, callback);
    }

    public void Logout(HttpRequestCallback callback){
        // An empty params object is posted so the id and token headers still go out.
        RequestParams requestParams = getRequestParam();
        onPost(ApiConstant.Logout, requestParams, callback);
    }
}
