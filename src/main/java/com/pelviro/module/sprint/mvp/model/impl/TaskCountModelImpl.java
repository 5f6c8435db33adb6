/*
 * Requests task statistics: overall totals with an empty body, or totals for a year and optionally
 * one month.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

/**
 * 任务统计
 */

public class TaskCountModelImpl extends CommonModel {

    public void taskCount(HttpRequestCallback callback){
        RequestParams requestParams = getRequestParam();
        onPost(ApiConstant.TotalCount, requestParams, callback);
    }

    public void dateTaskCount(int year, int month, HttpRequestCallback callback){
        RequestParams requestParams = getRequestParam();
        requestParams.addBodyParam("year", year);
        // A month of 0 or less leaves the month out. Months below 10 get a leading zero, so 3 is
        // sent as "03" and 11 as "11".
        if (month > 0){
            requestParams.addBodyParam("month", (month < 10 ? "0" : "") + month);
        }
        onPost(ApiConstant.DateTotalCount, requestParams, callback);
    }
}
