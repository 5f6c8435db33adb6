/*
 * A centred logout confirmation with cancel and exit buttons that reports the user's choice to its
 * host. The listener is not passed in: the constructor uses the context itself when it implements
 * LogoutDialogListener, and otherwise neither button does anything. setCancel and setTouch receive
 * false, so the buttons are the intended way to respond.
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

public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatTextView tvLogoutTips, tvLogoutCancel, tvLogoutExit;

    private LogoutDialogListener mListener;

    public interface LogoutDialogListener {
        void onConfirm();

        void onCancel();
    }

    public LogoutDialog(Context context) {
        super(context);
        // Pass an activity that implements the interface; any other context leaves mListener null.
        if (context instanceof LogoutDialogListener) {
            mListener = (LogoutDialogListener) context;
        }
        Window window = putContentView(context, R.layout.widget_sprint_logut_dialog);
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
        tvLogoutTips = findViewById(R.id.tv_widget_sprint_logout_tips);
        tvLogoutCancel = findViewById(R.id.tv_widget_sprint_logout_cancel);
        tvLogoutExit = findViewById(R.id.tv_widget_sprint_logout_exit);
        tvLogoutCancel.setOnClickListener(this);
        tvLogoutExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Exit calls onConfirm and returns without dismissing, so the dialog stays open unless the
        // listener closes it; cancel calls onCancel and then dismisses.
        if (id == R.id.tv_widget_sprint_logout_exit) {
            if (mListener != null) {
                mListener.onConfirm();
                return;
            }
        }
        if (id == R.id.tv_widget_sprint_logout_cancel) {
            if (mListener != null) {
                mListener.onCancel();
                dismiss();
            }
        }
    }

}
