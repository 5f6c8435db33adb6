package com.pelviro.module.sprint.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.hrouter.widget.TimeButton;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.presenter.LoginPresenter;
import com.pelviro.module.sprint.mvp.presenter.ObtainVerityCodePresenter;
import com.pelviro.module.sprint.mvp.view.ILoginView;
import com.pelviro.module.sprint.mvp.view.IObtainVerityCodeView;
import com.pelviro.module.sprint.widget.InputVerifyCode;
import com.pelviro.sdk.net.response.body.ResponseResult;

/**
 * desc   : 输入验证码页面，验证码已在上一页发送
 */
public class SprintInputCodeActivity extends SprintBaseActivity implements ILoginView, IObtainVerityCodeView {

    private String mUserPhone;
    private InputVerifyCode ivcInputCode;
    private TimeButton btnObtainCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_input_code);
        mUserPhone = getIntent().getStringExtra(SprintRouter.USER_PHONE);
        setTitleListener();
        tbTitleBar.setTitle("输入验证码");
        tbTitleBar.setMiddleTitleColor(Color.parseColor("#111111"));
        tbTitleBar.setTitleSize(18);

        AppCompatTextView tvPhone = findViewById(R.id.tv_sprint_input_code_phone);
        tvPhone.setText("验证码已发送至 " + mUserPhone);
        ivcInputCode = findViewById(R.id.ivc_sprint_input_code);
        btnObtainCode = findViewById(R.id.btn_sprint_obtain_code);

        ivcInputCode.setInputVerifyCodeListener(new InputVerifyCode.InputVerifyCodeListener() {
            @Override
            public void onComplete(String verifyCode) {
                new LoginPresenter(SprintInputCodeActivity.this).loginCode(mUserPhone, verifyCode);
            }
        });
        btnObtainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ObtainVerityCodePresenter(SprintInputCodeActivity.this).getVerityCode(mUserPhone);
            }
        });
        // 验证码刚发送，进入页面即开始倒计时
        btnObtainCode.frist("已发送");
        ivcInputCode.showSoftInputFromWindow(this);
    }

    @Override
    public void onLoginSuccess(UserInfoEntity entity) {
        ARouter.getInstance().build(SprintRouter.SPRINT_MAIN_ACTIVITY).navigation();
        close(SprintInputPhoneActivity.class.getName());
        finish();
    }

    @Override
    public void onLoginFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void onObtainCodeSuccess(String message) {
        RingToast.showMsg(message);
    }

    @Override
    public void onObtainCodeFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }
}
