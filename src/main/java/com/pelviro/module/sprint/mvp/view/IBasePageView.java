/*
 * Callback contract for paged lists, with separate success and failure results for refreshing and
 * for loading more.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface IBasePageView<T> {
    void onRefreshSuccess(T data);

    void onLoadMoreSuccess(T data);

    void onRefreshFailed(ResponseResult result);

    void onLoadMoreFailed(ResponseResult result);
}
