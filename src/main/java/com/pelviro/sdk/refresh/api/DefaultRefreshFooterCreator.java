package com.pelviro.sdk.refresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 默认底部加载创建者
 *
 */
public interface  DefaultRefreshFooterCreator {

    /**
     * 返回一个底部加载部件
     */
    @NonNull
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
