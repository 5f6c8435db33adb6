package com.pelviro.sdk.refresh.api;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 默认刷新初始化
 *
 */
public interface DefaultRefreshInitializer {

    /**
     * 初始化SmartRefreshLayout全局默认配置
     */
    void initialize(Context context, RefreshLayout layout);

}
