/*
 * Requests a verification code for a phone number, and checks a phone number together with its
 * code, reporting to two separate views. getVerityCode needs the code view and verityPhone needs
 * the verify-phone view, so the constructor used decides which calls are valid. Server error codes
 * go straight to the view's failure method with the onConvert result, not through the callback's
 * onFailed. No login-status listener is set, so onConvert only builds the error result.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.ObtainVerityCodeModelImpl;
import com.pelviro.module.sprint.mvp.view.IObtainVerityCodeView;
import com.pelviro.module.sprint.mvp.view.IVerifyPhoneView;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

public class ObtainVerityCodePresenter extends BasePresenter{
    private IObtainVerityCodeView view;
    private ObtainVerityCodeModelImpl model;
    private IVerifyPhoneView verifyPhoneView;


    public ObtainVerityCodePresenter(IObtainVerityCodeView view, IVerifyPhoneView verifyPhoneView) {
        // This constructor fills both views, so both methods may be called.
        this.view = view;
        this.verifyPhoneView = verifyPhoneView;
        this.model = new ObtainVerityCodeModelImpl();
    }

    public ObtainVerityCodePresenter(IObtainVerityCodeView view) {
        // Leaves verifyPhoneView null, so only getVerityCode works on this instance.
        this.view = view;
        this.model = new ObtainVerityCodeModelImpl();
    }

    public ObtainVerityCodePresenter(IVerifyPhoneView view) {
        // Leaves the code view null, so only verityPhone works on this instance.
        this.verifyPhoneView = view;
        this.model = new ObtainVerityCodeModelImpl();
    }

    /**
     * 获取验证码
     * @param phone
     */
    public void getVerityCode(String phone){
        model.verityCode(phone,new HttpRequestCallback<BaseResult>(){
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                if (data.getErrorCode()==0 ){
                    // On code 0, the message field of the result is passed on as the view's
                    // success text.
                    view.onObtainCodeSuccess(data.getErrorMessage());
                }else {
                    // Calling the view directly here skips the superclass onFailed of the
                    // callback, which runs only for transport failures.
                    view.onObtainCodeFailed(onConvert(data));
                }
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                view.onObtainCodeFailed(error);
            }
        });
    }

    /**
     * 校验手机号及验证码
     */
    public void verityPhone(String phone,String code) {
        model.verityPhone(phone,code, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                if (data.getErrorCode() == 0) {
                    verifyPhoneView.onVerifyPhoneSuccess(data.getErrorMessage());
                } else {
                    // Same pattern as getVerityCode: server errors reach onVerifyPhoneFailed
                    // without passing through the callback's onFailed.
                    verifyPhoneView.onVerifyPhoneFailed(onConvert(data));
                }
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                verifyPhoneView.onVerifyPhoneFailed(error);
            }
        });
    }

}
