/*
 * Base activity for the sprint screens. It locks portrait orientation, sets light status-bar mode,
 * keeps text size fixed whatever the system font scale, and wires the shared title bar's
 * callbacks. A login-status callback handles the expired-session code by clearing the stored login
 * and routing to phone input.
 */
package com.pelviro.module.sprint.activity.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.activity.AbstractBaseActivity;
import com.pelviro.hrouter.util.StatusBarUtils;
import com.pelviro.hrouter.widget.Titlebar;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.view.ILoginStatus;

public class SprintBaseActivity extends AbstractBaseActivity implements Titlebar.TitlebarListener, ILoginStatus {

    public Titlebar tbTitleBar;
    /**
     * Status code that onLoginStatusChange treats as an invalid login; other codes are ignored.
     */
    protected final int USER_LOGIN_INVALID = 1020;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setLightMode(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets the scale before the superclass sees the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    //字体大小不随系统设置缩放
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // When the scale differs from 1, the configuration is rebuilt from defaults and applied,
        // which puts fontScale back to 1 on every call that finds it changed.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Looks up the title bar only if a subclass has not already set it. A layout without that view
     * leaves tbTitleBar null and registers nothing.
     */
    public void setTitleListener() {
        if (tbTitleBar == null) {
            tbTitleBar = findViewById(R.id.tb_sprint_common_title_bar);
        }
        if (tbTitleBar != null) {
            tbTitleBar.setTitlebarListener(this);
        }
    }

    @Override
    public void onClickLeftIcon() {
        // The left icon acts as back; the other title-bar callbacks are empty for subclasses to
        // override.
        finish();
    }

    @Override
    public void onClickLeftText() {

    }

    @Override
    public void onClickMiddleText() {

    }

    @Override
    public void onClickRightText() {

    }

    @Override
    public void onClickRightIcon() {

    }

    @Override
    public void onLoginStatusChange(int statusCode, String msg) {
        switch (statusCode) {
            case USER_LOGIN_INVALID:
                // Stored login info is cleared before navigating, so the next screen starts signed
                // out; finish then removes this screen from the back stack.
                UserInfoEntity.clearLoginInfo();
                ARouter.getInstance().build("/sprint/InputPhoneActivity").navigation();
                finish();
                break;
        }
    }

}
