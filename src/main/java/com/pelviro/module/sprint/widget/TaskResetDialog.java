/*
 * Dialog with two reset choices and a cancel button, each reported to the TaskResetDialogListener
 * given at construction. Checking either radio button calls today or collect and closes the
 * dialog, and the cancel text calls cancel and closes it.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;

public class TaskResetDialog extends BaseDialog implements View.OnClickListener {

    private RadioGroup rgGroup;
    private AppCompatRadioButton tvResetToday;
    private AppCompatRadioButton tvResetCollect;
    private AppCompatTextView tvCancel;
    private TaskResetDialogListener mListener;

    public TaskResetDialog(Context context, TaskResetDialogListener listener) {
        super(context);
        mListener = listener;
        Window window = putContentView(context, R.layout.widget_sprint_reset_task_dialog);
        setParams(window, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(false);
        setTouch(false);
    }

    @Override
    public void initView(Window view) {
        rgGroup = findViewById(R.id.rg_widget_sprint_reset_task_group);
        tvResetToday = findViewById(R.id.tv_widget_sprint_reset_today);
        tvResetCollect = findViewById(R.id.tv_widget_sprint_reset_collect);
        tvCancel = findViewById(R.id.tv_widget_sprint_reset_task_cancel);

       // Checking a radio button acts at once, with no confirm step: the listener is called, the
       // group is disabled and the dialog is dismissed. This happens only when a listener was
       // given; with a null listener the check changes but the dialog stays open.
       rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
               if (checkedId == R.id.tv_widget_sprint_reset_today){
                   if (null != mListener){
                       mListener.today();
                       rgGroup.setEnabled(false);
                       dismiss();
                   }
               }else if(checkedId == R.id.tv_widget_sprint_reset_collect){
                   if (null != mListener){
                       mListener.collect();
                       rgGroup.setEnabled(false);
                       dismiss();
                   }
               }
           }
       });
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel calls the listener and closes the dialog. As with the radio choices, nothing
        // happens if there is no listener.
        if (id == R.id.tv_widget_sprint_reset_task_cancel) {
            if (null != mListener) {
                mListener.cancel();
                dismiss();
            }
        }
    }

    @Override
    public void customViewStyle(Context context) {

    }

    /**
     * today and collect match the two radio buttons with those ids, and cancel matches the cancel
     * text.
     */
    public interface TaskResetDialogListener {
        void today();

        void collect();

        void cancel();
    }
}
