/*
 * Posts a single date string to the tomato-statistics endpoint. dateTime is passed through
 * unformatted, so the caller sets its format.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

/**
 * 图形统计
 */

public class TaskTomatoImpl extends CommonModel {

    public void taskTomato(String dateTime, HttpRequestCallback callback){
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("dateTime", dateTime);
        onPost(ApiConstant.TaskTomato, requestParams, callback);
    }
}
