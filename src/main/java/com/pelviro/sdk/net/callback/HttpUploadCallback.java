/*
 * Upload callback that logs each progress update as formatProgress's value with a percent sign;
 * other callbacks come from HttpRequestCallback.
 */
package com.pelviro.sdk.net.callback;

import com.pelviro.sdk.net.LogUtils;

/**
 * 上传文件回调类
 */
public class HttpUploadCallback<T> extends HttpRequestCallback<T> {

    @Override
    public void onProgress(long currentProgress, long totalProgress, boolean completed) {
        float progress = formatProgress(currentProgress, totalProgress);
        LogUtils.i("Loading progress " + progress + "%");
    }
}
