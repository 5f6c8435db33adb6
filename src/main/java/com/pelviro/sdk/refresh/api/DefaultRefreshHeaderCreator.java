package com.pelviro.sdk.refresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 默认头部刷新创建者
 *
 */
public interface DefaultRefreshHeaderCreator {

    /**
     * 创建头部实例
     */
    @NonNull
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
