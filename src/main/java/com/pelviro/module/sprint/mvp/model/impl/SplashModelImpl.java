/*
 * Fetches the user privacy policy with a POST that has no body params, so only the common headers
 * set by CommonModel are sent.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

/**
 * 启动页
 */

public class SplashModelImpl extends CommonModel {

    public void getUserPolicy(HttpRequestCallback callback){
        RequestParams requestParams = getRequestParam();
        onPost(ApiConstant.GetUserPrivacyPolicy, requestParams, callback);
    }
}
