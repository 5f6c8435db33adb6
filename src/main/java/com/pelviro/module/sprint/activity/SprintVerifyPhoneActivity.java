/*
 * Verifies the current user's phone number with an SMS code. The screen shows the stored number
 * with its middle digits masked. One button asks the presenter to send a code. The other button,
 * enabled only once the input holds exactly six characters, submits the code for checking. Both
 * buttons create the same presenter lazily, and it reports back through the IObtainVerityCodeView
 * and IVerifyPhoneView callbacks. A successful check opens the modify-phone screen. A failed check
 * shows the server message and sets the obtain button's countdown to zero.
 */
package com.pelviro.module.sprint.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.hrouter.widget.TimeButton;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.presenter.ObtainVerityCodePresenter;
import com.pelviro.module.sprint.mvp.view.IObtainVerityCodeView;
import com.pelviro.module.sprint.mvp.view.IVerifyPhoneView;
import com.pelviro.sdk.net.response.body.ResponseResult;

/**
 * Description: 验证手机号界面
 * 1.输入6位验证码，获取验证码
 * 2.校验用户输入验证码
 */
public class SprintVerifyPhoneActivity extends SprintBaseActivity implements IObtainVerityCodeView, IVerifyPhoneView {

    /**
     * Exact input length at which the next-step button becomes enabled.
     */
    private static final int VERIFICATION_CODE_SIZE = 6;

    private AppCompatTextView tvPhoneNumber;
    private AppCompatEditText etInputCode;
    private TimeButton btnObtainCode;
    private AppCompatButton btnNextStep;

    /**
     * Stays null until the first tap on either button creates it with this activity as both
     * context and view.
     */
    private ObtainVerityCodePresenter mPresenter;

    /**
     * Stays null when UserInfoEntity.getInstance() returns null; the buttons and the masked label
     * all check for that.
     */
    private String mUserPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_verify_phone);
        initView();
        handlerInputVerifyCode();
    }

    private void initView() {
        setTitleListener();
        tvPhoneNumber = findViewById(R.id.tv_sprint_verify_phone_number);
        etInputCode = findViewById(R.id.et_sprint_input_code);
        btnObtainCode = findViewById(R.id.btn_sprint_obtain_code);
        btnNextStep = findViewById(R.id.btn_sprint_code_next_step);

        tbTitleBar.setTitle("验证手机号");
        tbTitleBar.setMiddleTitleColor(Color.parseColor("#111111"));
        tbTitleBar.setTitleSize(18);
        tbTitleBar.getMiddleText().getPaint().setFakeBoldText(true);

        UserInfoEntity userInfoEntity = UserInfoEntity.getInstance();
        if (userInfoEntity != null) {
            mUserPhone = userInfoEntity.getUserPhone();
        }

        btnObtainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty phone number makes the tap do nothing, so no request is sent.
                if (mUserPhone == null || mUserPhone.length() <= 0) {
                    return;
                }
                if (mPresenter == null) {
                    mPresenter = new ObtainVerityCodePresenter(SprintVerifyPhoneActivity.this, SprintVerifyPhoneActivity.this);
                }
                mPresenter.getVerityCode(mUserPhone);
            }
        });

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null is rejected here, so an empty stored number would still be submitted.
                if (mUserPhone == null) {
                    return;
                }
                String verifyCode = etInputCode.getText().toString().trim();
                if (mPresenter != null) {
                    mPresenter.verityPhone(mUserPhone, verifyCode);
                } else {
                    mPresenter = new ObtainVerityCodePresenter(SprintVerifyPhoneActivity.this, SprintVerifyPhoneActivity.this);
                    mPresenter.verityPhone(mUserPhone, verifyCode);
                }

            }
        });
        if (mUserPhone != null) {
            // Needs at least seven characters; for example, "13812345678" is shown as
            // "138****5678".
            String phoneString = mUserPhone.substring(0, 3) + "****" + mUserPhone.substring(7);
            tvPhoneNumber.setText(phoneString);
        }
    }

    /**
     * 处理输入验证码操作
     */
    private void handlerInputVerifyCode() {
        etInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so deleting a digit disables the button again.
                boolean isCompleted = checkVerifyCode(s, VERIFICATION_CODE_SIZE);
                // 当验证码输入完成后，才能进行下一步操作
                btnNextStep.setEnabled(isCompleted);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns true only when the length equals digit; for digit 6, lengths 0, 4 and 7 give false
     * and length 6 gives true.
     */
    public boolean checkVerifyCode(CharSequence str, int digit) {
        int count = str.length();
        if (count > 0 && count < digit) {
            return false;
        }
        return count == digit;
    }

    @Override
    public void onObtainCodeSuccess(String msg) {
        RingToast.showMsg(msg);
    }

    @Override
    public void onObtainCodeFailed(ResponseResult errorInfo) {
        RingToast.showMsg(errorInfo.getMessage());
    }

    @Override
    public void onVerifyPhoneSuccess(String msg) {
        RingToast.showMsg(msg);
        // The route is opened without finishing this activity, so it stays on the back stack.
        ARouter.getInstance().build("/sprint/SprintModifyPhoneActivity").navigation();
    }

    @Override
    public void onVerifyPhoneFailed(ResponseResult errorInfo) {
        RingToast.showMsg(errorInfo.getMessage());
        // Sets the obtain-code button's countdown time to zero after a failed check.
        btnObtainCode.setCountDownTime(0L);
    }
}
