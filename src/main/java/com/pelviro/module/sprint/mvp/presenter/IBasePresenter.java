/*
 * Contract for converting a server result of type T into the ResponseResult that failure callbacks
 * receive.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface IBasePresenter<T> {
    ResponseResult onConvert(T t);

}
