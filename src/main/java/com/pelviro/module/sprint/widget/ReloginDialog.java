/*
 * A centred, full-width prompt asking the user to log in again, with a single button that calls
 * the listener's relogin and then dismisses. setCancel and setTouch receive false, and the button
 * closes the dialog only when a listener was given, so with a null listener the dialog stays open.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;

public class ReloginDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatTextView tvTips, tvRelogin;

    private ReLoginDialogListener mListener;

    public ReloginDialog(Context context, ReLoginDialogListener listener) {
        super(context);
        mListener = listener;
        Window window = putContentView(context, R.layout.widget_sprint_relogin_dialog);
        setParams(window, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(false);
        setTouch(false);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    @Override
    public void initView(final Window window) {
        tvTips = findViewById(R.id.tv_widget_sprint_relogin_tips);
        tvRelogin = findViewById(R.id.tv_widget_sprint_relogin_exit);
        tvRelogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_widget_sprint_relogin_exit) {
            // relogin is called before dismiss, so the listener runs while the dialog is still
            // showing.
            if (mListener != null) {
                mListener.relogin();
                dismiss();
            }
        }
    }

    public interface ReLoginDialogListener {

        /**
         * 重新登录
         */
        void relogin();

    }

}
