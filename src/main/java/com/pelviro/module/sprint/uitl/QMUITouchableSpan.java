/*
 * Clickable text span that passes clicks to the subclass's onSpanClick and paints its text in one
 * color over one background, without an underline.
 */
package com.pelviro.module.sprint.uitl;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字：文字色和背景色，无下划线。按下时的颜色随构造传入，绘制用正常颜色
 */
public abstract class QMUITouchableSpan extends ClickableSpan {

    private final int mNormalTextColor;
    private final int mNormalBgColor;

    public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        mNormalTextColor = normalTextColor;
        mNormalBgColor = normalBgColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mNormalTextColor);
        // bgColor is a public TextPaint field; setting it fills the span's background behind the
        // text.
        ds.bgColor = mNormalBgColor;
        ds.setUnderlineText(false);
    }
}
