/*
 * Implements the request contract in three steps. First the subclass adds its common params, then
 * the params are split into a header map and a body map. The body is serialized to JSON and both
 * go to the HttpsUtils singleton as a GET or POST. When both maps are empty or params is null, the
 * simpler overloads without headers or body are used instead.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.mvp.model.IBaseModel;
import com.pelviro.module.sprint.mvp.model.params.BaseRequestParams;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.DownloadFiles;
import com.pelviro.sdk.net.HttpsUtils;
import com.pelviro.sdk.net.JsonUtils;
import com.pelviro.sdk.net.LogUtils;
import com.pelviro.sdk.net.UploadFiles;
import com.pelviro.sdk.net.callback.HttpDownloadCallback;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.callback.HttpUploadCallback;

import java.io.File;
import java.util.Map;

public abstract class BaseModelImpl implements IBaseModel {

    /**Get方法*/
    public final static int get = 1;
    /**Post方法*/
    public final static int post = 2;

    @Override
    public void httpsRequest(int requestType, String url, BaseRequestParams params, HttpRequestCallback callback) {
        // Runs before dispatch so the common headers are already in the maps read below. params
        // may still be null here, and CommonModel returns early in that case.
        onConfigCommonParams(params);
        switch (requestType) {
            case get:
                get(url, params, callback);
                break;
            case post:
                post(url, params, callback);
                break;
            // Any code other than get or post sends no request and never calls the callback.
            default:
                break;
        }
    }

    /**
     * 所有的请求 第一步需要拼接公共参数或补全公共参数
     */
    public abstract void onConfigCommonParams(BaseRequestParams params);

    private Map<String, String> getHeadParams(BaseRequestParams params) {
        if (params == null) {
            return null;
        }
        return params.getHeadParams();
    }

    private Map<String, Object> getBodyParams(BaseRequestParams params) {
        if (params == null) {
            return null;
        }
        return params.getBodyParams();
    }

    private void get(String url, BaseRequestParams params, HttpRequestCallback callback) {
        Map<String, String> headParams = getHeadParams(params);
        Map<String, Object> bodyParams = getBodyParams(params);

        // The JSON string is built even when the branch below ends up not using it.
        String json = JsonUtils.toJson(bodyParams);
        // The bare call needs both maps to be empty or null. A params object holding only the
        // source header still takes the overload with headers and JSON.
        if (isEmpty(headParams) && isEmpty(bodyParams)) {
            HttpsUtils.getInstance().getJson(url, callback);
        } else {
            HttpsUtils.getInstance().getJson(url, headParams, json, callback);
        }
    }

    private void post(String url, BaseRequestParams params, HttpRequestCallback callback) {
        Map<String, String> headParams = getHeadParams(params);
        Map<String, Object> bodyParams = getBodyParams(params);

        String json = JsonUtils.toJson(bodyParams);
        if (isEmpty(headParams) && isEmpty(bodyParams)) {
            HttpsUtils.getInstance().postJson(url, callback);
        } else {
            HttpsUtils.getInstance().postJson(url, headParams, json, callback);
        }

    }

    @Override
    public void uploadFile(String url, File file, HttpUploadCallback callback){
        RequestParams params = new RequestParams();
        onConfigCommonParams(params);
        // The params object is built here rather than passed in, so the upload carries only the
        // common headers and no body params.
        Map<String, String> headParams = getHeadParams(params);
        LogUtils.e(headParams.toString());
        // With no header set, the upload is not started and the callback is never invoked.
        if (!isEmpty(headParams)){
            UploadFiles.getInstance().uploadFile(url, headParams, file, callback);
        }
    }

    @Override
    public void downloadFile(String url, BaseRequestParams params, HttpDownloadCallback callback){
        // Unlike the request path, onConfigCommonParams is not called, so no common headers are
        // added to downloads.
        Map<String, Object> bodyParams = params.getBodyParams();
        DownloadFiles.getInstance().downloadFile(url, bodyParams, callback);
    }

    /**
     * Takes a raw Map so both the String-valued header map and the Object-valued body map can be
     * checked; null counts as empty.
     */
    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }
}
