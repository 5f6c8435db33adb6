/*
 * Fetches the user policy for the splash view. On code 0 the view receives the message field of
 * the result. Any other code is converted by onConvert and sent through the callback's own
 * onFailed to getPolicyFailed, where transport failures also end.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.SplashModelImpl;
import com.pelviro.module.sprint.mvp.view.ISplashView;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

public class SplashPresenter extends BasePresenter{
    private ISplashView splashView;
    private SplashModelImpl model;

    public SplashPresenter(ISplashView view) {
        // No login-status listener is set, so onConvert here only builds the error result.
        this.splashView = view;
        this.model = new SplashModelImpl();
    }

    /**
     * 获取用户政策
     */
    public void getUserPolicy(){
        model.getUserPolicy(new HttpRequestCallback<BaseResult>(){
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                if (data.getErrorCode() == 0 ){
                    splashView.getPolicySuccess(data.getErrorMessage());
                }else {
                    onFailed(onConvert(data));
                }
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                splashView.getPolicyFailed(error);
            }
        });
    }
}
