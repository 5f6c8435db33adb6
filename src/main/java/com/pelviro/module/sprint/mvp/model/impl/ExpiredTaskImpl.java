/*
 * Posts the past-due task request with only the common parameters from getRequestParam.
 * BatchTaskModelImpl.getExpiredList makes the same call.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

public class ExpiredTaskImpl extends CommonModel {

    public void getExpiredList(HttpRequestCallback callback) {

        RequestParams params = getRequestParam();

        onPost(ApiConstant.PastDueTask, params, callback);
    }
}
