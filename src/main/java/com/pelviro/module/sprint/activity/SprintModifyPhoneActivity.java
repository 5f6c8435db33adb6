/*
 * Changes the account's phone number: the user enters a new number, requests a verification code
 * for it, types the code and submits both to a settings presenter. Two text watchers keep the
 * modify button enabled only while the trimmed number is exactly 11 characters and the code
 * exactly 6. Each watcher re-checks the other field as well as its own. A failed code request sets
 * the obtain button's countdown time to zero. A successful change clears the stored login
 * information, opens the phone-input route and finishes this screen.
 */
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
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.presenter.ObtainVerityCodePresenter;
import com.pelviro.module.sprint.mvp.presenter.SettingPresenter;
import com.pelviro.module.sprint.mvp.view.IModifyPhoneView;
import com.pelviro.module.sprint.mvp.view.IObtainVerityCodeView;
import com.pelviro.sdk.net.response.body.ResponseResult;

/**
 * desc   : 修改手机号
 */
public class SprintModifyPhoneActivity extends SprintBaseActivity implements IObtainVerityCodeView, IModifyPhoneView {
    //手机号
    private static final int MOBILE_PHONE_MAX_SIZE = 11;

    //密码最短6位
    private static final int PASSWORD_MIN_SIZE = 6;
    //密码最长20位
    private static final int PASSWORD_MAX_SIZE = 20;
    //验证码六位
    private static final int VERIFICATION_CODE_SIZE = 6;

    //新手机号
    private AppCompatEditText etNewNumber;
    //验证码
    private AppCompatEditText etCode;

    //验证按钮
    private TimeButton btnObtainCode;
    //修改按钮
    private AppCompatButton btnModifyPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_modify_phone);
        initView();
        // Both watchers are attached after initView has found the fields they read.
        handlerInputVerifyCode();
        handlerInputAccount();
    }

    private void initView() {
        setTitleListener();
        etNewNumber = findViewById(R.id.et_sprint_input_new_number);
        etCode = findViewById(R.id.et_sprint_input_code);
        btnObtainCode = findViewById(R.id.btn_sprint_obtain_code);
        btnModifyPhone = findViewById(R.id.btn_sprint_modify_phone);
        tbTitleBar.setTitle(getString(R.string.sprint_change_phone_num));

        tbTitleBar.setMiddleTitleColor(Color.parseColor("#111111"));
        tbTitleBar.setTitleSize(18.0F);
        tbTitleBar.getMiddleText().getPaint().setFakeBoldText(true);

        btnObtainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etNewNumber.getText().toString().trim();
                //发送短信
                ObtainVerityCodePresenter presenter = new ObtainVerityCodePresenter(SprintModifyPhoneActivity.this);
                presenter.getVerityCode(phone);
            }
        });

        btnModifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userPhone = etNewNumber.getText().toString().trim();
                String verifyCode = etCode.getText().toString().trim();
                // This presenter takes no constructor argument. The view is attached by
                // setModifyPhoneView before modifyPhone is called, so the result callbacks reach
                // this activity.
                SettingPresenter presenter = new SettingPresenter();
                presenter.setModifyPhoneView(SprintModifyPhoneActivity.this);
                presenter.modifyPhone(userPhone, verifyCode);
            }
        });
    }

    //账户输入监听
    private void handlerInputAccount() {
        etNewNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The number is trimmed before the check, so leading or trailing spaces do not
                // count toward the 11.
                boolean check = checkMobile(s.toString().trim());
                if (check) {
                    //检测验证码位数是否相等
                    String code = getEditTextStr(etCode);
                    check = checkVerifyCode(code, VERIFICATION_CODE_SIZE);
                }
                btnModifyPhone.setEnabled(check);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //验证码输入监听
    private void handlerInputVerifyCode() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A code edit re-checks the phone too, as a phone edit re-checks the code.
                boolean check = checkVerifyCode(s, VERIFICATION_CODE_SIZE) && checkMobile(getEditTextStr(etNewNumber));
                btnModifyPhone.setEnabled(check);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 描述  判断手机号码是否合格
     *
     * @param s 手机号
     * @return 错误返回：false, 正确返回：true
     */
    public boolean checkMobile(CharSequence s) {
        // Only the length matters: 11 passes, while 10 or 12 fail.
        int length = s.length();
        //小于11位不做处理
        if (length < MOBILE_PHONE_MAX_SIZE) {
            return false;
        }
        return length == MOBILE_PHONE_MAX_SIZE;
    }

    /**
     * desc  验证码需要达到指定的位数
     *
     * @param ets 输入内容
     */
    public boolean checkVerifyCode(CharSequence ets, int inputSize) {
        // Both tests come down to length equal to inputSize. With inputSize 6, an empty field
        // gives 0 and fails the equality, 1 to 5 fail early, 6 passes and 7 fails.
        int length = ets.length();
        if (length > 0 && length < inputSize) {
            return false;
        }
        return length == inputSize;
    }

    //获取文字
    public String getEditTextStr(AppCompatEditText ets) {
        // Trimmed text, so the length checks count only what lies between leading and trailing
        // spaces.
        return ets.getText().toString().trim();
    }

    @Override
    public void onObtainCodeSuccess(String msg) {
        RingToast.showMsg(msg);
    }

    @Override
    public void onObtainCodeFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
        btnObtainCode.setCountDownTime(0L);
    }

    @Override
    public void onModifyPhoneSuccess(String msg) {
        // Login information is cleared before leaving, then the user is sent to phone input and
        // this screen is finished, so the next step is signing in again.
        UserInfoEntity.clearLoginInfo();
        RingToast.showMsg(msg);
        ARouter.getInstance().build("/sprint/InputPhoneActivity").navigation();
        this.finish();
    }

    @Override
    public void onModifyPhoneFailed(ResponseResult result) {
        // On failure the screen and both fields stay as they are, so the number or code can be
        // corrected and submitted again.
        RingToast.showMsg(result.getMessage());
    }
}
