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
import com.pelviro.hrouter.widget.TimeButton;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.mvp.presenter.ObtainVerityCodePresenter;
import com.pelviro.module.sprint.mvp.view.IObtainVerityCodeView;
import com.pelviro.module.sprint.mvp.view.IVerifyPhoneView;
import com.pelviro.sdk.net.response.body.ResponseResult;

/**
 * desc   : 忘记密码：验证手机号和验证码，然后设置新密码
 */
public class SprintForgetPasswordActivity extends SprintBaseActivity implements IObtainVerityCodeView, IVerifyPhoneView {

    private AppCompatEditText etPhone;
    private AppCompatEditText etInputCode;
    private AppCompatButton btnNextStep;
    private ObtainVerityCodePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_forget_password);
        setTitleListener();
        tbTitleBar.setTitle("忘记密码");
        tbTitleBar.setMiddleTitleColor(Color.parseColor("#111111"));
        tbTitleBar.setTitleSize(18);

        etPhone = findViewById(R.id.et_sprint_forget_phone);
        etInputCode = findViewById(R.id.et_sprint_input_code);
        btnNextStep = findViewById(R.id.btn_sprint_code_next_step);
        TimeButton btnObtainCode = findViewById(R.id.btn_sprint_obtain_code);
        etPhone.setText(getIntent().getStringExtra(SprintRouter.USER_PHONE));
        mPresenter = new ObtainVerityCodePresenter(this, this);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnNextStep.setEnabled(getPhone().length() == SprintInputPhoneActivity.MOBILE_PHONE_MAX_SIZE
                        && getCode().length() == 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etPhone.addTextChangedListener(watcher);
        etInputCode.addTextChangedListener(watcher);

        btnObtainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getVerityCode(getPhone());
            }
        });
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.verityPhone(getPhone(), getCode());
            }
        });
    }

    private String getPhone() {
        return etPhone.getText().toString().trim();
    }

    private String getCode() {
        return etInputCode.getText().toString().trim();
    }

    @Override
    public void onObtainCodeSuccess(String message) {
        RingToast.showMsg(message);
    }

    @Override
    public void onObtainCodeFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void onVerifyPhoneSuccess(String message) {
        ARouter.getInstance().build(SprintRouter.SPRINT_CHANGE_PASSWORD_ACTIVITY)
                .withString(SprintRouter.USER_PHONE, getPhone())
                .withString(SprintRouter.PHONE_CODE, getCode()).navigation();
    }

    @Override
    public void onVerifyPhoneFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }
}
