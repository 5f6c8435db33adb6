/*
 * Centered, full-width confirmation dialog with a delete button and a cancel button. The caller
 * passes the listener at construction. initView binds both buttons to this dialog's onClick, which
 * routes each press to the listener. Cancel also dismisses the dialog. Delete does not, so the
 * listener decides when it closes.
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

public class DeleteDialog extends BaseDialog implements View.OnClickListener {
    private AppCompatTextView tvTips;
    private AppCompatTextView tvDelete;
    private AppCompatTextView tvCancel;

    private DeleteDialogListener mListener;

    public DeleteDialog(Context context, DeleteDialogListener deleteDialogListener) {
        super(context);
        this.mListener = deleteDialogListener;
        Window contentView = putContentView(context, R.layout.widget_sprint_delete_dialog);
        setParams(contentView, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView(contentView);
        setCancel(false);
        setTouch(false);
    }

    @Override
    public void initView(Window contentView) {
        tvTips = findViewById(R.id.tv_widget_sprint_delete_tips);
        tvDelete = findViewById(R.id.tv_widget_sprint_delete_del);
        tvCancel = findViewById(R.id.tv_widget_sprint_delete_cancel);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    /**
     * Both branches do nothing when no listener was given. In that case the dialog is not
     * dismissed either, even on cancel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_widget_sprint_delete_cancel) {
            if (mListener != null) {
                mListener.cancel();
                dismiss();
            }
        } else if (id == R.id.tv_widget_sprint_delete_del) {
            if (mListener != null) {
                mListener.delete();
            }
        }
    }

    /**
     * The caller implements this interface. Its delete callback runs while the dialog is still
     * showing.
     */
    public interface DeleteDialogListener {
        /**
         * 取消
         */
        void cancel();

        /**
         * 删除
         */
        void delete();
    }
}
