/*
 * Shows a centered dialog with a tip text and cancel and update buttons, and reports the user's
 * choice to the creating Context when that Context implements UpdateDialogListener. Unlike the
 * password dialog, it passes true to setCancel and setTouch.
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

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatTextView tvTips;
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvUpdate;
    private UpdateDialogListener mListener;

    public UpdateDialog(Context context) {
        super(context);
        // The listener comes only from the context. If the context does not implement the
        // interface, both buttons do nothing, and neither one dismisses the dialog.
        if (context instanceof UpdateDialogListener) {
            mListener = (UpdateDialogListener) context;
        }
        Window view = putContentView(context, R.layout.widget_sprint_update_dialog);
        setParams(view, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(view);
        setCancel(true);
        setTouch(true);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    @Override
    public void initView(Window view) {
        tvTips = findViewById(R.id.tv_widget_sprint_update_tips);
        tvCancel = findViewById(R.id.tv_widget_sprint_update_cancel);
        tvUpdate = findViewById(R.id.tv_widget_sprint_update_confirm);

        tvCancel.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button calls its callback before dismiss, so the listener runs while the dialog is
        // still showing.
        if (id == R.id.tv_widget_sprint_update_cancel) {
            if (mListener != null) {
                mListener.onCancel();
                dismiss();
            }
        }
        if (id == R.id.tv_widget_sprint_update_confirm) {
            if (mListener != null) {
                mListener.onConfirm();
                dismiss();
            }
        }
    }

    public interface UpdateDialogListener {
        void onCancel();

        void onConfirm();
    }
}
