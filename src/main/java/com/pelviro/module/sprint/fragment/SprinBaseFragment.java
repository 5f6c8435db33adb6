/*
 * Base fragment that handles status code 1020 (login invalid): it clears the stored login info,
 * opens the phone-input route and finishes the host activity. requireNonNull throws if the
 * fragment is no longer attached.
 */
package com.pelviro.module.sprint.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.fragment.AbstractBaseFragment;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.view.ILoginStatus;

import java.util.Objects;

/**
 * fragment基类.所有要使用标准化方案的fragment，必须继承
 */
public abstract class SprinBaseFragment extends AbstractBaseFragment implements ILoginStatus {

    private final int USER_LOGIN_INVALID = 1020;
    @Override
    public void onLoginStatusChange(int statusCode, String msg) {
        if(statusCode==USER_LOGIN_INVALID){
            UserInfoEntity.clearLoginInfo();
            ARouter.getInstance().build("/sprint/InputPhoneActivity").navigation();
            Objects.requireNonNull(this.getActivity()).finish();
        }
    }
}
