/*
 * Base callback with empty handlers, so subclasses override only the events they need;
 * formatProgress turns byte counts into a percentage.
 */
package com.pelviro.sdk.net.callback;

import com.pelviro.sdk.net.listener.RequestListener;
import com.pelviro.sdk.net.response.body.ResponseResult;

/**
 * 请求回调；响应体按子类声明的泛型参数 T 解析。回调都在主线程执行
 */
public class HttpRequestCallback<T> implements RequestListener<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailed(ResponseResult error) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onProgress(long currentProgress, long totalProgress, boolean completed) {
    }

    /**
     * 进度百分比 0-100，总大小未知时为 0
     */
    public float formatProgress(long currentProgress, long totalProgress) {
        if (totalProgress <= 0) {
            return 0;
        }
        // Multiplies as a float before dividing, so 150 of 1000 gives 15.0.
        return currentProgress * 100f / totalProgress;
    }
}
