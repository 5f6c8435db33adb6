/*
 * Collects a phone number, enables Next only while the trimmed input is exactly 11 characters
 * long, and asks a presenter to send a verification code to it. The number is stored in mCodePhone
 * when Next is pressed. The success callback forwards that stored value to the code-entry route,
 * so later edits to the field do not change what is passed on. Next is disabled during the request
 * and re-enabled on failure, with the server message shown as a toast. The account-login link
 * passes the current input along to its own route.
 */
package com.pelviro.module.sprint.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.mvp.presenter.ObtainVerityCodePresenter;
import com.pelviro.module.sprint.mvp.view.IObtainVerityCodeView;
import com.pelviro.sdk.net.response.body.ResponseResult;

/**
 * desc   : 输入手机号页面
 */
public class SprintInputPhoneActivity extends SprintBaseActivity implements IObtainVerityCodeView {

    /**
     * 手机号最大11位
     */
    public static final int MOBILE_PHONE_MAX_SIZE = 11;

    /**
     * 用户输入手机号
     */
    private AppCompatEditText etPhoneNumber;

    /**
     * 删除
     */
    private AppCompatImageView ivPhoneDel;

    /**
     * 下一步
     */
    private AppCompatButton btnPhoneNext;

    /**
     * 账号密码登录
     */
    private AppCompatTextView tvAccountLogin;

    /**
     * 已发送验证码的手机号
     */
    private String mCodePhone;

    /**
     * 入口函数
     *
     * @param savedInstanceState 代表返回这个Activity先前所包含的所有数据的变量
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_input_phone);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String phone = getInputPhone();
        // The watcher only fires on edits, so the Next state is recomputed here on return to the
        // screen. For example, after a successful code request Next stays disabled, and coming
        // back with an 11-character number enables it again here.
        btnPhoneNext.setEnabled(checkMobile(phone));
    }

    /**
     * desc:初始化控件
     */
    private void initView() {
        etPhoneNumber = findViewById(R.id.et_sprint_phone_number);
        ivPhoneDel = findViewById(R.id.iv_sprint_phone_del);
        btnPhoneNext = findViewById(R.id.btn_sprint_phone_next);
        tvAccountLogin = findViewById(R.id.tv_sprint_phone_login);

        //输入框输入监听
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit, including the clear from the delete icon, so the icon and the
            // Next button always follow the current text. The check uses the trimmed text, as
            // that is the number that gets sent.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //显示删除图标
                showMobileDelete(ivPhoneDel, s);
                //限制输入手机格式
                btnPhoneNext.setEnabled(checkMobile(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //删除输入
        ivPhoneDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty sequence, which hides this
                // icon and disables Next.
                etPhoneNumber.setText("");
            }
        });

        //点击下一步
        btnPhoneNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot start a second code request.
                // onObtainCodeFailed re-enables it; on success it stays disabled until onResume
                // re-checks the input.
                btnPhoneNext.setEnabled(false);
                // Saved here because the success callback reads mCodePhone rather than the field.
                String phone = mCodePhone = getInputPhone();
                // A new presenter is built for each tap, with this activity as the view that
                // receives onObtainCodeSuccess or onObtainCodeFailed.
                ObtainVerityCodePresenter presenter = new ObtainVerityCodePresenter(SprintInputPhoneActivity.this);
                presenter.getVerityCode(phone);
            }
        });

        //账号密码登录
        tvAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = getInputPhone();
                // Passes the trimmed input as it is, possibly empty or not 11 characters, under
                // the same user_phone key the code page receives.
                ARouter.getInstance().build("/sprint/AccountLoginActivity")
                        .withString("user_phone", phone).navigation();
            }
        });
    }

    /**
     * 描述  获取输入的手机号
     *
     * @return 输入的手机号
     */
    private String getInputPhone() {
        return etPhoneNumber.getText().toString().trim();
    }

    /**
     * desc  显示删除图标，输入为空时不显示
     */
    private void showMobileDelete(AppCompatImageView delete, CharSequence s) {
        // The length comes from the raw, untrimmed text, so a field holding only spaces still
        // shows the icon while Next stays disabled.
        int length = s.length();
        if (length > 0) {
            delete.setVisibility(View.VISIBLE);
        } else if (length == 0) {
            delete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 描述  判断手机号码是否合格
     *
     * @param s 手机号
     * @return 错误返回：false, 正确返回：true
     */
    public boolean checkMobile(CharSequence s) {
        // Only the length is compared: 10 characters fail the first test, 11 pass, and 12 fail the
        // equality. The characters themselves are never checked.
        int length = s.length();
        //小于11位不做处理
        if (length < MOBILE_PHONE_MAX_SIZE) {
            return false;
        }
        return length == MOBILE_PHONE_MAX_SIZE;
    }

    @Override
    public void onObtainCodeSuccess(String msg) {
        etPhoneNumber.setEnabled(true);
        String phone = mCodePhone;
        // The number the code was sent to is passed to the code page.
        ARouter.getInstance().build("/sprint/InputCodeActivity")
                .withString("user_phone", phone).navigation();
    }

    @Override
    public void onObtainCodeFailed(ResponseResult result) {
        // Undoes the disable done on tap so the same number can be submitted again after the
        // message.
        RingToast.showMsg(result.getMessage());
        btnPhoneNext.setEnabled(true);
    }
}
