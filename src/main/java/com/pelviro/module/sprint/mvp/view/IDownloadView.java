/*
 * Download callbacks: the finished File on success, a ResponseResult on failure, and progress
 * updates carrying a percent and a done flag.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

import java.io.File;

public interface IDownloadView {
    void onDownloadSuccess(File file);

    void onDownloadFailed(ResponseResult result);

    void onDownloadProgress(float percent, boolean done);
}
