package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

/**
 * 检查版本更新
 */

public class CheckVersionModelImpl extends CommonModel {

    public void checkVersion(HttpRequestCallback callback){
        // GET with an empty params object, so the common headers still go out.
        onGet(ApiConstant.CheckVersion, callback);
    }
}
