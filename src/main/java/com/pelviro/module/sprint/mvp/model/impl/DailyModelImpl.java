/*
 * Posts the daily-info request to ApiConstant.DailyInfo with only the common parameters from
 * getRequestParam, and hands the response to the caller's callback.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

public class DailyModelImpl extends CommonModel {

    public void getDailyInfo(HttpRequestCallback callback) {

        RequestParams params = getRequestParam();

        onPost(ApiConstant.DailyInfo, params, callback);
    }
}
