/*
 * Builds the two password-change requests. One resets by phone and SMS code on the ModifyPassword
 * endpoint, and the other sends old and new passwords. Both go through CommonModel.onPost, which
 * adds the common headers before posting the body as JSON.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

/**
 * 找回密码
 */

public class ForgetPasswordModelImpl extends CommonModel {

    public void modifyPassword(String phone, String code, String password, HttpRequestCallback callback){
        // The body keys userPhone, code and passWord are sent exactly as written, including the
        // capital W in passWord.
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("userPhone", phone);
        requestParams.addBodyParam("code", code);
        requestParams.addBodyParam("passWord", password);
        onPost(ApiConstant.ModifyPassword, requestParams, callback);
    }

    /**
     * Overload chosen by the int first argument. It changes the logged-in user's password with the
     * old one, on the ReplacePassWord endpoint.
     */
    public void modifyPassword(int id, String oldPassword, String newPassword, HttpRequestCallback callback){
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("userPhone", id);
        requestParams.addBodyParam("oldPassword", oldPassword);
        requestParams.addBodyParam("newPassword", newPassword);
        onPost(ApiConstant.ReplacePassWord, requestParams, callback);
    }
}
