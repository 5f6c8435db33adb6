package com.pelviro.sdk.refresh.api;

import android.view.View;

/**
 * SmartRefreshLayout 将会通过这个接口判断 HeaderTranslationView 或者 焦点View
 * 是否已经处于列表的顶部或底部（处于顶部将会触发刷新，否则会阻止刷新），当然也可以自定义判断
 *
 */
public interface ScrollBoundaryDecider {

    /**
     * 判断是否固定内容是可以上拉加载更多的
     * @param content 目标View 有可能是HeaderTranslationView 也有可能是焦点View
     */
    boolean canLoadMore(View content);

    /**
     * 判断是否固定内容是可以下拉刷新的
     * @param content 目标View 有可能是HeaderTranslationView 也有可能是焦点View
     */
    boolean canRefresh(View content);

}
