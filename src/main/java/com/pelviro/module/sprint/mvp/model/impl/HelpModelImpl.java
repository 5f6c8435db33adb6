package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

/**
 * 帮助中心
 */

public class HelpModelImpl extends CommonModel {

    public void queryHelp(HttpRequestCallback callback){
        // GET with an empty params object, so the common headers still go out.
        onGet(ApiConstant.QueryHelp, callback);
    }
}
