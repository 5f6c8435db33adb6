/*
 * Base for the feature models. It fills the common headers that BaseModelImpl.httpsRequest asks
 * for before each request. Its GET and POST helpers send through httpsRequest, using a fresh
 * RequestParams when none is given. The source header goes on every non-null params object, while
 * id and token are added only when a UserInfoEntity instance exists.
 */
package com.pelviro.module.sprint.mvp.model;

import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.model.impl.BaseModelImpl;
import com.pelviro.module.sprint.mvp.model.params.BaseRequestParams;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.DownloadFiles;
import com.pelviro.sdk.net.callback.HttpDownloadCallback;
import com.pelviro.sdk.net.callback.HttpRequestCallback;

public class CommonModel extends BaseModelImpl {

    public RequestParams getRequestParam(){
        return new RequestParams();
    }

    @Override
    public void onConfigCommonParams(BaseRequestParams params) {
        if (params == null) {
            return;
        }
        UserInfoEntity userInfo = UserInfoEntity.getInstance();
        // source is added before the user check, so a request made with no user instance still
        // carries it.
        params.addHeadParam("source", "1");
        if (userInfo == null) {
            return;
        }
        // The id is turned into text by string concatenation, so an id of 42 is sent as "42".
        params.addHeadParam("id", UserInfoEntity.getInstance().getId() + "");
        params.addHeadParam("token", UserInfoEntity.getInstance().getToken());
    }

    public void onGet(String url, HttpRequestCallback callback) {
        // An empty params object, so the common headers still go out.
        onGet(url, getRequestParam(), callback);
    }

    public void onGet(String url, RequestParams requestParams, HttpRequestCallback callback) {
        httpsRequest(BaseModelImpl.get, url, requestParams, callback);
    }

    public void onPost(String url, HttpRequestCallback callback) {
        onPost(url, getRequestParam(), callback);
    }

    public void onPost(String url, RequestParams requestParams, HttpRequestCallback callback) {
        httpsRequest(BaseModelImpl.post, url, requestParams, callback);
    }

    /**
     * 文件下载
     */
    public void downloadFile(String url, HttpDownloadCallback callback){
        // This overload bypasses httpsRequest, so onConfigCommonParams never runs and no body
        // params are passed for the download.
        DownloadFiles.getInstance().downloadFile(url, null, callback);
    }
}
