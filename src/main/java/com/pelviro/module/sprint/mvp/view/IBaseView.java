/*
 * Generic callback pair: success delivers typed data, and failure delivers a ResponseResult.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface IBaseView<T> {
    void onSuccess(T data);

    void onFailed(ResponseResult result);
}
