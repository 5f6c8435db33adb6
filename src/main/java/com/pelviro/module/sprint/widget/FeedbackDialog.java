/*
 * Centered, full-width confirmation dialog with a cancel button and an exit button. It takes its
 * listener from the Context itself, so an activity implementing FeedbackDialogListener receives
 * the presses. onClick maps the exit button to onConfirm and the cancel button to onCancel
 * followed by dismiss.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;

public class FeedbackDialog extends BaseDialog implements View.OnClickListener {
    private AppCompatTextView tvFeedbackTips;
    private AppCompatTextView tvFeedbackCancel;
    private AppCompatTextView tvFeedbackExit;

    private FeedbackDialogListener mListener;

    public FeedbackDialog(Context context) {
        super(context);
        // With a context that does not implement the listener, mListener stays null, and both
        // buttons then do nothing, including not closing.
        if (context instanceof FeedbackDialogListener) {
            this.mListener = (FeedbackDialogListener) context;
        }
        Window contentView = putContentView(context, R.layout.widget_sprint_feedback_dialog);
        setParams(contentView, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView(contentView);
        setCancel(false);
        setTouch(false);
    }

    @Override
    public void initView(Window contentView) {
        tvFeedbackTips = findViewById(R.id.tv_widget_sprint_feedback_tips);
        tvFeedbackCancel = findViewById(R.id.tv_widget_sprint_feedback_cancel);
        tvFeedbackExit = findViewById(R.id.tv_widget_sprint_feedback_exit);
        tvFeedbackCancel.setOnClickListener(this);
        tvFeedbackExit.setOnClickListener(this);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    /**
     * Confirm leaves the dialog showing and lets the listener close it. Cancel dismisses only
     * after onCancel returns, and only when a listener exists.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_widget_sprint_feedback_exit) {
            if (mListener != null) {
                mListener.onConfirm();
            }
        } else if (id == R.id.tv_widget_sprint_feedback_cancel) {
            if (mListener != null) {
                mListener.onCancel();
                dismiss();
            }
        }
    }

    public interface FeedbackDialogListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 确认
         */
        void onConfirm();
    }
}
