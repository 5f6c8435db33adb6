package com.pelviro.module.sprint.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.mvp.presenter.ForgetPasswordPresenter;
import com.pelviro.module.sprint.mvp.view.IForgetPasswordView;
import com.pelviro.module.sprint.widget.SettingPasswordDialog;
import com.pelviro.sdk.net.response.body.ResponseResult;

/**
 * desc   : 设置新密码（忘记密码），成功后回到账号密码登录
 */
public class SprintChangePasswordActivity extends SprintBaseActivity implements IForgetPasswordView {

    private AppCompatEditText etNewPwd;
    private AppCompatEditText etConfirmPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_change_password);
        setTitleListener();
        tbTitleBar.setTitle("设置新密码");
        tbTitleBar.setMiddleTitleColor(Color.parseColor("#111111"));
        tbTitleBar.setTitleSize(18);

        etNewPwd = findViewById(R.id.et_sprint_change_new_pwd);
        etConfirmPwd = findViewById(R.id.et_sprint_change_confirm_pwd);
        findViewById(R.id.btn_sprint_change_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etNewPwd.getText().toString();
                int length = password.length();
                if (length < SettingPasswordDialog.PASSWORD_MIN_SIZE || length > SettingPasswordDialog.PASSWORD_MAX_SIZE) {
                    RingToast.showMsg("密码长度为6-20位");
                } else if (!password.equals(etConfirmPwd.getText().toString())) {
                    RingToast.showMsg("请检查，密码不一致");
                } else {
                    new ForgetPasswordPresenter(SprintChangePasswordActivity.this).modifyPassword(
                            getIntent().getStringExtra(SprintRouter.USER_PHONE),
                            getIntent().getStringExtra(SprintRouter.PHONE_CODE), password);
                }
            }
        });
    }

    @Override
    public void onModifySuccess(String message) {
        RingToast.showMsg(message);
        close(SprintForgetPasswordActivity.class.getName());
        finish();
    }

    @Override
    public void onModifyFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }
}
