/*
 * A modal dialog with one text field, used to edit a nickname or, with a custom title, other text,
 * which it reports through SettingNickDialogListener. Both constructors load the layout through
 * BaseDialog, centre it at full width, and bind the views and focus the field in initView. The
 * title constructor sets its title only after initView has bound tvNickTips. Cancel notifies the
 * listener and closes the dialog, while confirm passes the trimmed text and leaves the dialog
 * open.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;

public class SettingNickDialog extends BaseDialog implements View.OnClickListener {
    private SettingNickDialogListener mListener;

    private AppCompatTextView tvNickTips;
    private AppCompatEditText etNewNick;
    private AppCompatTextView tvCancel, tvConfirm;

    public interface SettingNickDialogListener{
        void cancel();
        void confirm(String content);
    }

    public SettingNickDialog(Context context, SettingNickDialogListener listener) {
        super(context);

        mListener = listener;

        Window view = putContentView(context, R.layout.widget_sprint_setting_nick_dialog);

        setParams(view, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initView(view);

        setCancel(false);
        setTouch(false);
    }

    public SettingNickDialog(Context context, String title, SettingNickDialogListener listener) {
        super(context);

        mListener = listener;

        Window view = putContentView(context, R.layout.widget_sprint_setting_nick_dialog);

        setParams(view, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initView(view);

        setCancel(false);
        setTouch(false);

        // This must follow initView, because tvNickTips is null until initView binds it.
        setCustomTitle(title);
    }

    /**
     * Prefills the field, treats null as empty, and moves the cursor to the end of the text.
     */
    public void setContent(String content){
        if(content == null)
            content = "";
        etNewNick.setText(content);
        etNewNick.setSelection(content.length());
    }

    private void setCustomTitle(String title){
        tvNickTips.setText(title);
    }

    @Override
    public void initView(Window window) {
        tvNickTips = findViewById(R.id.tv_widget_sprint_setting_nick_tips);

        etNewNick = findViewById(R.id.et_widget_sprint_setting_new_nick);

        tvCancel = findViewById(R.id.tv_widget_sprint_setting_cancel);
        tvConfirm = findViewById(R.id.tv_widget_sprint_setting_confirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        showSoftInputFromWindow(etNewNick);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The dialog is dismissed only when a listener is set; with no listener the cancel tap
        // does nothing.
        if(viewId == R.id.tv_widget_sprint_setting_cancel){
            if(mListener != null){
                mListener.cancel();
                dismiss();
            }
        }
        // Confirm does not dismiss the dialog, so it stays open after the listener gets the
        // trimmed text.
        if(viewId == R.id.tv_widget_sprint_setting_confirm){
            if(mListener != null){
                String content = etNewNick.getText().toString().trim();
                mListener.confirm(content);
            }
        }
    }

    /**
     * Focuses the field and sets the window's keyboard mode to always visible, so the keyboard
     * opens as soon as the dialog shows.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
        //调用系统输入法

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
