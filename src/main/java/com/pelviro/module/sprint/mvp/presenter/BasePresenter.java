/*
 * Turns a server result into the ResponseResult used by failure callbacks, and first passes its
 * error code and message to an optional login-status listener. Subclass presenters set that
 * listener in their constructors and call onConvert when a response comes back with a non-zero
 * code.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.bean.result.PortraitResult;
import com.pelviro.module.sprint.mvp.view.ILoginStatus;
import com.pelviro.sdk.net.response.body.ResponseResult;

public class BasePresenter implements IBasePresenter<BaseResult>{
    /**
     * Optional listener. When it is null, onConvert only builds the result and notifies nobody.
     */
    private ILoginStatus mLoginStatus;

    public ILoginStatus getLoginStatus() {
        return mLoginStatus;
    }

    public void setLoginStatus(ILoginStatus loginStatus) {
        mLoginStatus = loginStatus;
    }

    /**
     * Copies the code and message into a ResponseResult with an empty url. For example, code 5
     * with message m gives ResponseResult("", 5, m). The listener is told before the result is
     * returned, so it sees every converted error.
     */
    @Override
    public ResponseResult onConvert(BaseResult o) {
        String url = "";
        int code = o.getErrorCode();
        String msg = o.getErrorMessage();
        if (mLoginStatus != null){
            mLoginStatus.onLoginStatusChange(code, o.getErrorMessage());
        }
        return new ResponseResult(url, code, msg);
    }

    /**
     * This overload is chosen for PortraitResult arguments, as in the portrait upload callback. It
     * behaves exactly like the BaseResult version.
     */
    public ResponseResult onConvert(PortraitResult o) {
        String url = "";
        int code = o.getErrorCode();
        String msg = o.getErrorMessage();
        if (mLoginStatus != null){
            mLoginStatus.onLoginStatusChange(code, o.getErrorMessage());
        }
        return new ResponseResult(url, code, msg);
    }
}
