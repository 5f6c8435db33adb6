/*
 * Contract for the network models: a typed request with header and body params, a file upload, and
 * a download with params. BaseModelImpl implements all three.
 */
package com.pelviro.module.sprint.mvp.model;

import com.pelviro.module.sprint.mvp.model.params.BaseRequestParams;
import com.pelviro.sdk.net.callback.HttpDownloadCallback;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.callback.HttpUploadCallback;

import java.io.File;

public interface IBaseModel {

    /**
     * requestType is one of the int codes BaseModelImpl defines; any other value sends nothing
     * there.
     */
    void httpsRequest(int requestType, String url, BaseRequestParams params, HttpRequestCallback callback);

    void uploadFile(String url, File file, HttpUploadCallback callback);

    void downloadFile(String url, BaseRequestParams params, HttpDownloadCallback callback);
}
