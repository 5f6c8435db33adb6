/*
 * Posts the two phone-verification steps. One asks the server to send a code to a phone, and the
 * other submits that phone with the received code. Both send the phone under the userPhone body
 * key.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

/**
 * 获取验证码
 */

public class ObtainVerityCodeModelImpl extends CommonModel {

    public void verityCode(String phone, HttpRequestCallback callback) {
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("userPhone", phone);
        onPost(ApiConstant.SendCodeMsg, requestParams, callback);
    }

    public void verityPhone(String phone, String code, HttpRequestCallback callback) {
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("userPhone", phone);
        requestParams.addBodyParam("code", code);
        onPost(ApiConstant.VerifyPhone, requestParams, callback);
    }
}
