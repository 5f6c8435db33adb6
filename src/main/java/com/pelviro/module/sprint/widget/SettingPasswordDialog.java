/*
 * Shows a centered dialog that collects a new password twice and, when its type is 1, an old
 * password as well, then passes the strings to a listener supplied by the caller. The constructor
 * inflates the layout and binds views in initView. Only after that does it apply the type, which
 * sets the title and shows or hides the old-password row. One onClick dispatcher, keyed by view
 * id, handles cancel, confirm and three eye icons. Each eye icon's mask flag is flipped through
 * showPassword. Confirm only compares the new and confirm fields and does not dismiss the dialog
 * itself.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;

public class SettingPasswordDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These are inclusive bounds read by checkPasswordLength, so a password of 6 or 20 characters
     * passes and one of 5 or 21 fails.
     */
    public final static int PASSWORD_MIN_SIZE = 6;
    public final static int PASSWORD_MAX_SIZE = 20;
    private final static String TITLE_SET_PWD = "设置密码";
    private final static String TITLE_UPDATE_PWD = "修改密码";

    private AppCompatTextView tvTitleTips;
    private AppCompatEditText etOldPwd;
    private AppCompatEditText etNewPwd;
    private AppCompatEditText etConfirmPwd;
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvConfirm;
    private AppCompatImageView ivOldPassword;
    private AppCompatImageView ivNewPassword;
    private AppCompatImageView ivConfirmPassword;
    private LinearLayoutCompat llOldPwd;
    //0=设置密码,1=修改密码
    private int type = 0;
    private SettingPasswordDialogListener mListener;
    /**
     * Each flag is true while its field is masked. onClick stores showPassword's return value back
     * into the flag, so the flag follows the field's current state.
     */
    private boolean mConfirmPasswordMasked = true;
    private boolean mNewPasswordMasked = true;
    private boolean mOldPasswordMasked = true;

    /**
     * The order matters here. The layout must be in place before initView looks up views, and
     * setType runs last because it writes to tvTitleTips and llOldPwd, which stay null until
     * initView assigns them.
     */
    public SettingPasswordDialog(Context context, int type, SettingPasswordDialogListener listener) {
        super(context);
        mListener = listener;
        Window view = putContentView(context, R.layout.widget_sprint_setting_pwd_dialog);
        setParams(view, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(view);
        setCancel(false);
        setTouch(false);
        setType(type);
    }

    /**
     * Only the value 1 selects update mode. Every other value, out-of-range ones included, falls
     * into set mode with the old-password row GONE.
     */
    private void setType(int type) {
        this.type = type;
        if (type == 1) {
            setCustomTitle(TITLE_UPDATE_PWD);
            llOldPwd.setVisibility(View.VISIBLE);
        } else {
            setCustomTitle(TITLE_SET_PWD);
            llOldPwd.setVisibility(View.GONE);
        }
    }

    private void setCustomTitle(String title) {
        tvTitleTips.setText(title);
    }

    @Override
    public void customViewStyle(Context context) {
    }

    @Override
    public void initView(Window view) {
        tvTitleTips = findViewById(R.id.tv_widget_sprint_setting_pwd_tips);
        llOldPwd = findViewById(R.id.ll_widget_sprint_setting_old_pwd);
        etOldPwd = findViewById(R.id.et_widget_sprint_setting_old_pwd);
        etNewPwd = findViewById(R.id.et_widget_sprint_setting_new_pwd);
        etConfirmPwd = findViewById(R.id.et_widget_sprint_setting_confirm_pwd);
        tvCancel = findViewById(R.id.tv_widget_sprint_setting_cancel);
        tvConfirm = findViewById(R.id.tv_widget_sprint_setting_confirm);
        //  密码可见视图 3
        ivOldPassword = findViewById(R.id.iv_sprint_setting_setting_old_password);
        ivNewPassword = findViewById(R.id.iv_sprint_setting_setting_new_password);
        ivConfirmPassword = findViewById(R.id.iv_sprint_setting_setting_confirm_password);

        ivOldPassword.setOnClickListener(this);
        ivNewPassword.setOnClickListener(this);
        ivConfirmPassword.setOnClickListener(this);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Both calls request focus, so the new-password field, requested last, ends up focused.
        // Each call also sets the window to keep the soft keyboard visible.
        showSoftInputFromWindow(etOldPwd);
        showSoftInputFromWindow(etNewPwd);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Cancel notifies the listener and dismisses in the same step. With no listener set, the
        // tap has no effect.
        if (id == R.id.tv_widget_sprint_setting_cancel) {
            if (mListener != null) {
                mListener.cancel();
                dismiss();
            }
        }

        if (id == R.id.tv_widget_sprint_setting_confirm) {
            if (mListener != null) {
                String oldPwd = etOldPwd.getText().toString();

                String newPwd = etNewPwd.getText().toString();
                String confirmPwd = etConfirmPwd.getText().toString();

                // Only the new and confirm fields are compared. A mismatch shows a toast and
                // leaves the dialog open so the user can edit.
                if (newPwd.equals(confirmPwd)) {
                    // The argument pair depends on whether the old field is empty, not on type. An
                    // empty old field sends the new password twice, as in set mode where that row
                    // is hidden. Otherwise the listener gets old then new.
                    if (oldPwd == null || "".equals(oldPwd)) {
                        mListener.confirm(newPwd, confirmPwd);
                    } else {
                        mListener.confirm(oldPwd, newPwd);
                    }
                } else {
                    RingToast.showMsg("请检查，密码不一致");
                }
            }
        }

        // Each eye icon toggles only its own field and flag, so the three fields can be revealed
        // or masked independently.
        if (id == R.id.iv_sprint_setting_setting_old_password) {
            // 显示密码
            mOldPasswordMasked = showPassword(mOldPasswordMasked,
                    etOldPwd,
                    ivOldPassword);
        }
        if (id == R.id.iv_sprint_setting_setting_new_password) {
            // 显示密码
            mNewPasswordMasked = showPassword(mNewPasswordMasked,
                    etNewPwd,
                    ivNewPassword);
        }
        if (id == R.id.iv_sprint_setting_setting_confirm_password) {
            // 显示密码
            mConfirmPasswordMasked = showPassword(mConfirmPasswordMasked,
                    etConfirmPwd,
                    ivConfirmPassword);
        }
    }

    /**
     * Counts the characters of the sequence. For example, "abc123" has length 6 and returns true,
     * while a 21-character input returns false.
     */
    public boolean checkPasswordLength(CharSequence s) {
        int length = s.length();
        if (PASSWORD_MIN_SIZE <= length && length <= PASSWORD_MAX_SIZE) {
            return true;
        }
        return false;
    }

    /**
     * true switches the field to plain text and false masks it. The return value is the opposite,
     * so storing it back makes each tap alternate. The flags start true, as the fields start
     * masked, so the first tap shows the text.
     */
    public boolean showPassword(boolean isPassword, AppCompatEditText editText, AppCompatImageView imageView) {
        if (isPassword) {
            imageView.setImageResource(R.drawable.ic_sprint_login_blink);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imageView.setImageResource(R.drawable.ic_sprint_login_eyes);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 切换后将EditText光标置于末尾
        int pos = editText.getText().length();
        editText.setSelection(pos);
        return !isPassword;
    }

    /**
     * Makes the field focusable in touch mode, focuses it, and sets the dialog window's soft-input
     * mode to always visible. It calls getWindow, so it must run after the content view has been
     * put in place.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * confirm receives either (old, new) or (new, new), as decided in onClick.
     */
    public interface SettingPasswordDialogListener {
        void cancel();

        void confirm(String oldPassword, String newPassword);
    }
}
