/*
 * Resets a forgotten password by sending the mobile number, code and new password through the
 * model, then reports the outcome to the view. A server error code calls onModifyFailed directly
 * with the onConvert result. A transport failure calls it with the error from the callback.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.ForgetPasswordModelImpl;
import com.pelviro.module.sprint.mvp.view.IForgetPasswordView;
import com.pelviro.module.sprint.mvp.view.ILoginStatus;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

public class ForgetPasswordPresenter extends BasePresenter{
    private IForgetPasswordView view;
    private ForgetPasswordModelImpl model;

    public ForgetPasswordPresenter(IForgetPasswordView view) {
        this.view = view;
        this.model = new ForgetPasswordModelImpl();
        // The view is registered as the login-status listener when it implements ILoginStatus, so
        // onConvert also reports the error code to it.
        if (view instanceof ILoginStatus) {
            setLoginStatus((ILoginStatus) view);
        }

    }

    /**
     * 忘记密码
     */
    public void modifyPassword(String mobile,String code,String password){
        model.modifyPassword(mobile, code, password, new HttpRequestCallback<BaseResult>(){
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                // On code 0, the message field of the result is passed to the view as its success
                // text.
                if (data.getErrorCode()==0){
                    view.onModifySuccess(data.getErrorMessage());
                }else {
                    // This goes straight to the view rather than through onFailed, so the
                    // callback's superclass onFailed does not run for server-side errors.
                    view.onModifyFailed(onConvert(data));
                }

            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                view.onModifyFailed(error);
            }
        });
    }
}
