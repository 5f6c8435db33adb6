package com.pelviro.sdk.net.listener;

import com.pelviro.sdk.net.response.body.ResponseResult;

/**
 * OkHttp请求回调监听
 */
public interface RequestListener<T>  {

    /**
     * 请求成功
     * @param result 结果
     */
    void onSuccess(T result);

    /**
     * 请求失败
     * @param error
     */
    void onFailed(ResponseResult error);

    /**
     * 请求完成
     */
    void onFinished();

    /**
     * 上传进度
     * @param currentProgress 当前上传进度
     * @param totalProgress 总大小
     * @param completed 是否完成
     */
    void onProgress(long currentProgress, long totalProgress, boolean completed);
}
