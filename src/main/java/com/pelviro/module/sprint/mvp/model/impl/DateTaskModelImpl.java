/*
 * Posts the date-task request to ApiConstant.DateTask with the common parameters from
 * getRequestParam, and returns the response only through the given callback.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

public class DateTaskModelImpl extends CommonModel {

    public void dateTask(int year,HttpRequestCallback callback) {

        RequestParams params = getRequestParam();

        onPost(ApiConstant.DateTask, params, callback);
    }

}
