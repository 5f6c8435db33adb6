/*
 * Sends user setting changes (first password, phone number, nickname, portrait upload and password
 * change) and reports each outcome to its own view. Views are attached through setters after
 * construction, and each method uses only its own view, so the matching setter must run before the
 * call, for example setPasswordView before replacePassWord. Every method treats code 0 as success
 * and turns any other code into a failure through onConvert and the callback's own onFailed, so
 * server errors and transport errors reach the same view method. No login-status listener is set
 * here.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.bean.result.PortraitResult;
import com.pelviro.module.sprint.mvp.model.impl.UserSettingModelImpl;
import com.pelviro.module.sprint.mvp.view.IModifyPhoneView;
import com.pelviro.module.sprint.mvp.view.ISettingFirstPasswordView;
import com.pelviro.module.sprint.mvp.view.ISettingNickView;
import com.pelviro.module.sprint.mvp.view.ISettingPasswordView;
import com.pelviro.module.sprint.mvp.view.ISettingPortraitView;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.callback.HttpUploadCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.io.File;

public class SettingPresenter extends BasePresenter {
    private UserSettingModelImpl model;

    public void setNickView(ISettingNickView nickView) {
        this.nickView = nickView;
    }

    /**
     * Also filled by the one-argument constructor; the other view fields start out null.
     */
    private ISettingNickView nickView;

    public void setPortraitView(ISettingPortraitView portraitView) {
        this.portraitView = portraitView;
    }

    /**
     * Used only by updatePortrait.
     */
    private ISettingPortraitView portraitView;
    /**
     * Used only by replacePassWord.
     */
    private ISettingPasswordView passwordView;
    /**
     * Used only by firstSetPwd.
     */
    private ISettingFirstPasswordView mFirstPwd;
    /**
     * Used only by modifyPhone.
     */
    private IModifyPhoneView modifyPhoneView;
    public void setModifyPhoneView(IModifyPhoneView modifyPhoneView) {
        this.modifyPhoneView = modifyPhoneView;
    }


    public void setPasswordView(ISettingPasswordView passwordView) {
        this.passwordView = passwordView;
    }

    public void setFirstPasswordView(ISettingFirstPasswordView firstPasswordView) {
        this.mFirstPwd = firstPasswordView;
    }

    public SettingPresenter() {
        // No view is set, so each method's view must be attached through its setter before that
        // method is called.
        this.model = new UserSettingModelImpl();
    }


    public SettingPresenter(ISettingNickView view) {
        // Only nickView is set, which is enough for updateNick but for none of the other methods.
        this.nickView = view;
        this.model = new UserSettingModelImpl();
    }


    /**
     * 设置第一次密码
     */
    public void firstSetPwd(String pwd, String pwdConfig) {
        // This method does not compare pwd with pwdConfig; both go to the model unchanged.
        model.settingPassWord(pwd, pwdConfig, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                if (data.getErrorCode() == 0) {
                    mFirstPwd.onSettingFirstPasswordSuccess(data.getErrorMessage());
                } else {
                    // Routing through onFailed gives a single exit, so
                    // onSettingFirstPasswordFailed also receives server errors converted by
                    // onConvert.
                    onFailed(onConvert(data));
                }
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                mFirstPwd.onSettingFirstPasswordFailed(error);
            }
        });
    }


    /**
     * 修改更换用户手机号
     */
    public void modifyPhone(String phone,String code) {
        // The phone number and code are both forwarded unchanged; nothing is checked locally.
        model.updateUserPhone(phone,code,new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                if (data.getErrorCode() == 0) {
                    modifyPhoneView.onModifyPhoneSuccess(data.getErrorMessage());
                } else {
                    // A non-zero code ends in onModifyPhoneFailed through the same onFailed used
                    // for transport errors.
                    onFailed(onConvert(data));
                }
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                modifyPhoneView.onModifyPhoneFailed(error);
            }

        });
    }

    /*
       登陆后进入更新用户名
     */
    public void updateNick(String userName) {
        // The name is forwarded unchanged, with no empty or length check here.
        model.updateUserName(userName, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                if (data.getErrorCode() == 0) {
                    // On code 0, the view receives the message field of the result as its success
                    // text.
                    nickView.onSettingNickSuccess(data.getErrorMessage());
                } else {
                    onFailed(onConvert(data));
                }
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                nickView.onSettingNickFailed(error);

            }
        });
    }

    /**
     * 登陆后进入修改用户头像
     *
     * @param file
     */
    public void updatePortrait(File file) {
        // The upload uses HttpUploadCallback typed to PortraitResult, so the result can also carry
        // the new image URL.
        model.updateUserPortrait(file, new HttpUploadCallback<PortraitResult>() {
            @Override
            public void onSuccess(PortraitResult data) {
                super.onSuccess(data);
                if (data.getErrorCode() == 0) {
                    // On success, the view gets the image URL from the result together with its
                    // message.
                    portraitView.onSettingPortraitSuccess(data.getIMGUrl(), data.getErrorMessage());
                } else {
                    // onConvert resolves here to the PortraitResult overload in BasePresenter.
                    onFailed(onConvert(data));
                }

            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                portraitView.onSettingPortraitFailed(error);
            }
        });
    }

    /**
     * 修改用户个人密码
     *
     * @param oldPassword
     * @param newPassword
     */
    public void replacePassWord(String oldPassword, String newPassword) {
        // The old and new passwords go to the model unchanged; no local validation happens here.
        model.replacePassWord(oldPassword, newPassword, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                if (data.getErrorCode() == 0) {
                    passwordView.onSettingPasswordSuccess(data.getErrorMessage());
                } else {
                    // A non-zero code reaches onSettingPasswordFailed through this callback's own
                    // onFailed.
                    onFailed(onConvert(data));
                }
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                passwordView.onSettingPasswordFailed(error);
            }

        });

    }
}
