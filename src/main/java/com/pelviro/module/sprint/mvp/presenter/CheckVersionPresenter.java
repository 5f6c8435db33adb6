/*
 * Checks the server for the current app version and downloads the update file, reporting to a
 * check view and a download view. Each constructor fills only the views it receives, so
 * checkVersion needs an instance built with the check view and appUpdate needs one built with the
 * download view. A non-zero error code in a check response goes through onConvert into the same
 * failure path as a transport failure. Only the two-view constructor registers the check view as a
 * login-status listener, and only when the view implements ILoginStatus.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.pelviro.hrouter.util.FileUtils;
import com.pelviro.module.sprint.bean.entity.AppVersionEntity;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.CheckVersionModelImpl;
import com.pelviro.module.sprint.mvp.view.ICheckVersionView;
import com.pelviro.module.sprint.mvp.view.IDownloadView;
import com.pelviro.module.sprint.mvp.view.ILoginStatus;
import com.pelviro.sdk.net.callback.HttpDownloadCallback;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.io.File;

public class CheckVersionPresenter extends BasePresenter{
    private ICheckVersionView view;
    private CheckVersionModelImpl model;
    private IDownloadView downloadView;

    //有进度条，传入下载view
    public CheckVersionPresenter(ICheckVersionView view, IDownloadView downloadView) {
        // This is the only constructor that hooks up login-status reporting, so the login errors
        // that onConvert sees also reach this view.
        this.view = view;
        this.downloadView = downloadView;
        this.model = new CheckVersionModelImpl();
        loginStatusListener(view);

    }
    /**
     * 登录状态的监听
     */
    public void loginStatusListener(ICheckVersionView view) {

        // Views that do not implement ILoginStatus leave the listener null, and onConvert then
        // only builds the error result.
        if (view instanceof ILoginStatus) {
            setLoginStatus((ILoginStatus) view);
        }
    }


    /**
     * Leaves downloadView null and registers no login listener, so this instance supports
     * checkVersion only.
     */
    public CheckVersionPresenter(ICheckVersionView view) {
        this.view = view;
        this.model = new CheckVersionModelImpl();
    }


    //有进度条，传入下载view
    public CheckVersionPresenter(IDownloadView view) {
        // Leaves the check view null, so only appUpdate may be called on an instance built this
        // way.
        this.downloadView = view;
        this.model = new CheckVersionModelImpl();
    }


    /**
     * 检测版本更新
     */
    public void checkVersion(){
        // Success is decided by the error code, not just by the request completing. Code 0 parses
        // the data as AppVersionEntity, and any other code becomes a failure.
        model.checkVersion(new HttpRequestCallback<BaseResult>(){
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                if (data.getErrorCode()==0){
                    AppVersionEntity info = (AppVersionEntity) data.getDataObject(AppVersionEntity.class);
                    view.onCheckVersionSuccess(info);
                } else {
                    // Calling this callback's own onFailed keeps a single failure path. A server
                    // error and a network error both end in onCheckVersionFailed, after onConvert
                    // has notified any login listener.
                    onFailed(onConvert(data));
                }

            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                view.onCheckVersionFailed(error);
            }
        });
    }

    /**
     * 更新文件下载
     * @param url 文件下载地址
     * @param filePath 文件存放路径
     */
    public void appUpdate(String url,String filePath){
        // The target File comes from FileUtils.crateFile with filePath and the fixed name
        // /sprint.apk, and is handed to the download callback before the request starts.
        File downloadFile = FileUtils.crateFile(filePath,"/sprint.apk");

        model.downloadFile(url, new HttpDownloadCallback<File>(downloadFile) {
            @Override
            public void onProgress(long currLength, long totalLength, boolean isEnd) {
                super.onProgress(currLength, totalLength, isEnd);
                // formatProgress is inherited from the download callback. It turns the byte counts
                // into a float that is passed unchanged to the view.
                float progress = formatProgress(currLength, totalLength);
                // isEnd is passed through so the view can tell which progress event is the last
                // one.
                downloadView.onDownloadProgress(progress, isEnd);
            }

            @Override
            public void onSuccess(File data) {
                super.onSuccess(data);
                downloadView.onDownloadSuccess(data);
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                downloadView.onDownloadFailed(error);
            }
        });


    }
}
