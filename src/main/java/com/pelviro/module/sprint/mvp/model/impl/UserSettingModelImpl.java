/*
 * Sends the user-settings changes. Name, phone with code, password change and first password setup
 * go out as JSON POST bodies through CommonModel. The portrait instead goes through
 * BaseModelImpl.uploadFile, which builds its own params, so it carries only the common headers and
 * is not started when none are set.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.callback.HttpUploadCallback;

import java.io.File;

/**
 * 用户配置
 */

public class UserSettingModelImpl extends CommonModel {

    public void updateUserName(String name, HttpRequestCallback callback){
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("userName", name);
        onPost(ApiConstant.UpdateUserName, requestParams, callback);
    }

    public void updateUserPortrait(File file, HttpUploadCallback callback){
        // Uses the IBaseModel upload rather than onPost, so no body params are sent with the file.
        uploadFile(ApiConstant.UpdateUserIMG, file, callback);
    }

    public void updateUserPhone(String phone, String code, HttpRequestCallback callback){
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("userPhone", phone);
        requestParams.addBodyParam("code", code);
        onPost(ApiConstant.UpdatePhoneCode, requestParams, callback);
    }

    public void replacePassWord(String oldPsw, String newPsw, HttpRequestCallback callback){
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("oldPassword", oldPsw);
        requestParams.addBodyParam("newPassword", newPsw);
        // Posts to the same ReplacePassWord endpoint as the int overload in
        // ForgetPasswordModelImpl, but with no user field in the body.
        onPost(ApiConstant.ReplacePassWord, requestParams, callback);
    }

    public void settingPassWord(String password, String checkPassword, HttpRequestCallback callback){
        RequestParams requestParams = getRequestParam();
        // No match check between password and checkPassword is made here; both are sent as given.
        requestParams.addBodyParam("password", password);
        requestParams.addBodyParam("checkPassword", checkPassword);
        onPost(ApiConstant.FirstSettingPwd, requestParams, callback);
    }
}
