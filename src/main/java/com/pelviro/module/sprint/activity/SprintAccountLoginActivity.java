package com.pelviro.module.sprint.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.presenter.LoginPresenter;
import com.pelviro.module.sprint.mvp.view.ILoginView;
import com.pelviro.module.sprint.widget.SettingPasswordDialog;
import com.pelviro.sdk.net.response.body.ResponseResult;

/**
 * desc   : 账号密码登录页面；登录后进入 next_path，默认主页
 */
public class SprintAccountLoginActivity extends SprintBaseActivity implements ILoginView {

    private AppCompatEditText etPhone;
    private AppCompatEditText etPassword;
    private AppCompatButton btnLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_account_login);
        setTitleListener();
        tbTitleBar.setTitle("账号密码登录");
        tbTitleBar.setMiddleTitleColor(Color.parseColor("#111111"));
        tbTitleBar.setTitleSize(18);

        etPhone = findViewById(R.id.et_sprint_account_phone);
        etPassword = findViewById(R.id.et_sprint_account_password);
        btnLogin = findViewById(R.id.btn_sprint_account_login);
        etPhone.setText(getIntent().getStringExtra(SprintRouter.USER_PHONE));

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int pwdLength = getPassword().length();
                btnLogin.setEnabled(getPhone().length() == SprintInputPhoneActivity.MOBILE_PHONE_MAX_SIZE
                        && pwdLength >= SettingPasswordDialog.PASSWORD_MIN_SIZE
                        && pwdLength <= SettingPasswordDialog.PASSWORD_MAX_SIZE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etPhone.addTextChangedListener(watcher);
        etPassword.addTextChangedListener(watcher);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginPresenter(SprintAccountLoginActivity.this).loginPassword(getPhone(), getPassword());
            }
        });
        findViewById(R.id.tv_sprint_account_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build(SprintRouter.SPRINT_FORGET_PASSWORD_ACTIVITY)
                        .withString(SprintRouter.USER_PHONE, getPhone()).navigation();
            }
        });
    }

    private String getPhone() {
        return etPhone.getText().toString().trim();
    }

    private String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public void onLoginSuccess(UserInfoEntity entity) {
        String nextPath = getIntent().getStringExtra(SprintRouter.NEXT_PATH);
        ARouter.getInstance().build(nextPath == null ? SprintRouter.SPRINT_MAIN_ACTIVITY : nextPath).navigation();
        close(SprintInputPhoneActivity.class.getName());
        finish();
    }

    @Override
    public void onLoginFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }
}
