/*
 * Logs in by verification code or by password, and logs out, keeping the stored login info in step
 * with the outcome. A successful login saves the parsed UserInfoEntity before notifying the view.
 * Every login failure notifies the view and then clears the stored info. Each constructor sets
 * only one view, so the login methods need the ILoginView instance and logout needs the
 * ILogoutView instance. Neither constructor sets a login-status listener, so onConvert only builds
 * error results here.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.LoginModelImpl;
import com.pelviro.module.sprint.mvp.view.ILoginView;
import com.pelviro.module.sprint.mvp.view.ILogoutView;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

public class LoginPresenter extends BasePresenter {

    private ILoginView view;
    private LoginModelImpl model;
    private ILogoutView logoutView;

    public LoginPresenter(ILoginView view) {
        // Leaves logoutView null, so this instance is for loginCode and loginPassword only.
        this.view = view;
        this.model = new LoginModelImpl();
    }

    public LoginPresenter(ILogoutView view)  {
        // Leaves the login view null, so this instance is for logout only.
        this.logoutView = view;
        this.model = new LoginModelImpl();
    }

    /**
     * 验证码登录
     * @param phone
     * @param code
     */
    public void loginCode(String phone, String code) {
        model.verityCodeLogin(phone, code, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                if (data.getErrorCode() == 0) {
                    UserInfoEntity info = (UserInfoEntity) data.getDataObject(UserInfoEntity.class);
                    // A code-0 response with no parseable user data is still treated as a failure.
                    // The message is replaced, and the response takes the same failure path, which
                    // also clears the stored login info.
                    if (info != null) {
                        UserInfoEntity.saveLoginInfo(info);
                        view.onLoginSuccess(info);
                    } else {
                        // onConvert copies this message into the ResponseResult that the view
                        // receives.
                        data.setErrorMessage("数据异常");
                        onFailed(onConvert(data));
                    }
                } else {
                    onFailed(onConvert(data));
                }
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                view.onLoginFailed(error);
                // This runs on every failure path, including server error codes and missing user
                // data, so a failed attempt leaves no stored login info behind.
                UserInfoEntity.clearLoginInfo();

            }
        });
    }

    /**
     * 密码登录
     *
     * @param phone
     * @param password
     */
    public void loginPassword(String phone, String password) {
        // Same result handling as loginCode; only the model request differs.
        model.passwordLogin(phone, password, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                if (data.getErrorCode() == 0) {
                    UserInfoEntity info = (UserInfoEntity) data.getDataObject(UserInfoEntity.class);
                    if (info != null) {
                        UserInfoEntity.saveLoginInfo(info);
                        view.onLoginSuccess(info);
                    } else {
                        data.setErrorMessage("数据异常");
                        onFailed(onConvert(data));
                    }
                } else {
                    onFailed(onConvert(data));
                }
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                view.onLoginFailed(error);
                UserInfoEntity.clearLoginInfo();

            }
        });
    }

    /**
     * 登出
     */
    public void logout(){
        model.Logout(new HttpRequestCallback<BaseResult>(){
           @Override
           public void onSuccess(BaseResult data) {
               super.onSuccess(data);
               if (data.getErrorCode() == 0 ){
                   logoutView.onLogoutSuccess(data.getErrorMessage());
                   // Stored login info is cleared only on code 0, so a failed logout keeps it.
                   UserInfoEntity.clearLoginInfo();
               }else {
                   // The error goes through this callback's own onFailed, so server errors and
                   // transport errors both reach onLogoutFailed.
                   onFailed(onConvert(data));
               }
           }

           @Override
           public void onFailed(ResponseResult error) {
               super.onFailed(error);
               logoutView.onLogoutFailed(error);
           }
       });
    }

}
