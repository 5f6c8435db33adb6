/*
 * A request callback that also carries the file into which DownloadFiles writes the downloaded
 * body.
 */
package com.pelviro.sdk.net.callback;

import java.io.File;

/**
 * 文件下载回调，下载内容写入构造时给定的文件
 */
public class HttpDownloadCallback<T> extends HttpRequestCallback<T> {

    private final File mTargetFile;

    public HttpDownloadCallback(File targetFile) {
        this.mTargetFile = targetFile;
    }

    public File getTargetFile() {
        return mTargetFile;
    }
}
