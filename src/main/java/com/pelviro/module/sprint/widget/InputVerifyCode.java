/*
 * A six-box verification code entry made of one edit field and six text views that mirror its
 * contents. Every text change in the edit field runs handlerInputCode, which copies one character
 * into each box, sets which boxes are enabled, and reports the code to the listener once the text
 * is exactly six characters long. showSoftInputFromWindow focuses the edit field and asks the host
 * window to keep the soft keyboard visible.
 */
package com.pelviro.module.sprint.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.module.sprint.R;

public class InputVerifyCode extends FrameLayout {

    private AppCompatEditText etCodeFrame;
    private AppCompatTextView tvCode1;
    private AppCompatTextView tvCode2;
    private AppCompatTextView tvCode3;
    private AppCompatTextView tvCode4;
    private AppCompatTextView tvCode5;
    private AppCompatTextView tvCode6;
    /**
     * Boxes in display order; handlerInputCode maps character i of the typed text to views[i], so
     * the array's length of six limits how many characters are shown.
     */
    private AppCompatTextView[] views;

    public InputVerifyCodeListener getInputVerifyCodeListener() {
        return mInputVerifyCodeListener;
    }

    public void setInputVerifyCodeListener(InputVerifyCodeListener listener) {
        this.mInputVerifyCodeListener = listener;
    }

    /**
     * Null until setInputVerifyCodeListener is called; while it is null, completion is skipped.
     */
    private InputVerifyCodeListener mInputVerifyCodeListener;

    public InputVerifyCode(@NonNull Context context) {
        this(context, null);
    }

    public InputVerifyCode(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so initView runs once however the view is created,
     * including inflation from XML.
     */
    public InputVerifyCode(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this FrameLayout as the parent, so the findViewById calls below search the
        // inflated content.
        LayoutInflater.from(context).inflate(R.layout.widget_sprint_input_verify_code, this);
        // 输入框
        etCodeFrame = findViewById(R.id.et_input_verify_code_frame);
        // 数字
        tvCode1 = findViewById(R.id.tv_input_verify_code_1);
        tvCode2 = findViewById(R.id.tv_input_verify_code_2);
        tvCode3 = findViewById(R.id.tv_input_verify_code_3);
        tvCode4 = findViewById(R.id.tv_input_verify_code_4);
        tvCode5 = findViewById(R.id.tv_input_verify_code_5);
        tvCode6 = findViewById(R.id.tv_input_verify_code_6);
        views = new AppCompatTextView[]{tvCode1, tvCode2, tvCode3, tvCode4, tvCode5, tvCode6};

        // Only afterTextChanged does work; it gets the whole current text, so every box is rebuilt
        // on each edit rather than patched using start and count.
        etCodeFrame.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                handlerInputCode(s.toString());
            }
        });

    }

    /**
     * Example with "123": boxes 1 to 3 show 1, 2 and 3 and are enabled; box 4 is cleared but
     * enabled as the next slot; boxes 5 and 6 are cleared and disabled. With empty text only box 1
     * is enabled, and characters past the sixth are never displayed.
     */
    private void handlerInputCode(String str) {
        char[] chars = str.toCharArray();
        int length = views.length;
        int len = str.length();
        for (int i = 0; i < length; i++) {
            AppCompatTextView textView = views[i];
            if (i < len) {
                textView.setEnabled(true);
                String c = String.valueOf(chars[i]);
                textView.setText(c);
            } else {
                textView.setText("");
                if (i == len) {
                    textView.setEnabled(true);
                } else {
                    textView.setEnabled(false);
                }
            }
        }
        // Fires on every edit that leaves exactly six characters, so deleting and retyping the
        // last digit reports again; longer text does not report.
        if (len == 6) {
            if (mInputVerifyCodeListener != null) {
                mInputVerifyCodeListener.onComplete(str);
            }
        }
    }

    /**
     * Focusability is switched on before requestFocus, which has no effect on a view that cannot
     * take focus; the activity is needed only to reach its window.
     */
    public void showSoftInputFromWindow(Activity activity) {
        etCodeFrame.setFocusable(true);
        etCodeFrame.setFocusableInTouchMode(true);
        etCodeFrame.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public interface InputVerifyCodeListener {
        /**
         * 输入自动完成
         *
         * @param verifyCode 验证码
         */
        void onComplete(String verifyCode);
    }
}
