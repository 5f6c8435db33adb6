package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

/**
 * 帮助中心
 */

public class HelpModelImpl extends CommonModel {

    public void queryHelp(HttpRequestCallback callback){
        // GET with null params, so no common headers are sent.
        onGet(ApiConstant.QueryHelp, callback);
    }
}
