/*
 * Shows an agreement dialog whose content can hold clickable link spans, with an OK and a No
 * button that share one click handler. The constructor sets the layout, window size and texts,
 * then turns off cancel and touch through BaseDialog's setCancel and setTouch. Button labels and
 * the listener are set afterwards by chained calls on the returned dialog.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;

/**
 * 用户协议框：内容中的链接可点击；“同意”后关闭，“不同意”只通知监听者，对话框保留
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatTextView tvTitle, tvContent, tvOk, tvNo;
    private View.OnClickListener mListener;

    /**
     * @param tips 内容为空时显示的提示，可为 null
     */
    public AgreementDialog(Context context, SpannableString content, String tips, String title) {
        super(context);
        // The text views are used right after this returns, so they must already have been looked
        // up by then; initView is where that lookup happens.
        Window window = putContentView(context, R.layout.widget_sprint_agreement_dialog);
        setParams(window, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvContent.setHint(tips);
        setCancel(false);
        setTouch(false);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    @Override
    public void initView(Window window) {
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvContent = findViewById(R.id.tv_dialog_content);
        tvOk = findViewById(R.id.tv_dialog_ok);
        tvNo = findViewById(R.id.tv_dialog_no);
        // Without LinkMovementMethod, ClickableSpans in the content are drawn but never receive
        // taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvOk.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }

    public AgreementDialog setBtName(String ok, String no) {
        tvOk.setText(ok);
        tvNo.setText(no);
        return this;
    }

    public AgreementDialog setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // OK dismisses before the listener runs; the listener runs for both buttons and can tell
        // them apart by view id.
        if (v.getId() == R.id.tv_dialog_ok) {
            dismiss();
        }
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
