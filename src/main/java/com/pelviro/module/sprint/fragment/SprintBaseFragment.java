/*
 * Base fragment whose ILoginStatus handler, on status code 1020, clears the stored login and shows
 * one relogin dialog. When the dialog calls relogin, the fragment opens the phone-input route and
 * finishes its activity.
 */
package com.pelviro.module.sprint.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.fragment.AbstractBaseFragment;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.view.ILoginStatus;
import com.pelviro.module.sprint.widget.ReloginDialog;

import java.util.Objects;

/**
 * fragment基类.所有要使用标准化方案的fragment，必须继承
 */
public abstract class SprintBaseFragment extends AbstractBaseFragment implements ILoginStatus, ReloginDialog.ReLoginDialogListener {

    private final int USER_LOGIN_INVALID = 1020;
    private final int USER_PASSWORD_ERROR = 1012;

    private ReloginDialog rdReloginDialog;
    @Override
    public void onLoginStatusChange(int statusCode, String msg) {
        if(statusCode==USER_LOGIN_INVALID){
            UserInfoEntity.clearLoginInfo();
            showRelogin();
        }
    }

    @Override
    public void relogin() {
        ARouter.getInstance().build("/sprint/InputPhoneActivity").navigation();
        Objects.requireNonNull(this.getActivity()).finish();
    }

    /**
     * Creates the dialog lazily and reuses it, and skips show while the dialog is already showing,
     * so repeated 1020 codes never stack dialogs.
     */
    private void showRelogin() {
        if (rdReloginDialog==null){
            rdReloginDialog = new ReloginDialog(getActivity(),this);
        }
        if (!rdReloginDialog.isShowing()){
            rdReloginDialog.show();
        }
    }
}
