package com.pelviro.hrouter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelviro.hrouter.R;

/**
 * The type Common title bar.
 */
public class Titlebar extends Toolbar {

    private ConstraintLayout clContainer;
    private TextView tvLeftText;
    private TextView tvMiddleText;
    private TextView tvRightText;
    private ImageView ivLeftIcon;
    private ImageView ivRightIcon;

    /**
     * Gets cl container.
     *
     * @return the cl container
     */
    public ConstraintLayout getContainer() { return clContainer; }

    public TextView getLeftText() {
        return tvLeftText;
    }

    /**
     * Gets middle text.
     *
     * @return the middle text
     */
    public TextView getMiddleText() {
        return tvMiddleText;
    }

    /**
     * Gets right text.
     *
     * @return the right text
     */
    public TextView getRightText() {
        return tvRightText;
    }

    /**
     * Gets left image.
     *
     * @return the left image
     */
    public ImageView getLeftIcon() {
        return ivLeftIcon;
    }

    /**
     * Gets right image.
     *
     * @return the right image
     */
    public ImageView getRightIcon() {
        return ivRightIcon;
    }

    private TitlebarListener mTitlebarListener;

    /**
     * Sets common title bar listener.
     *
     * @param listener the listener
     */
    public void setTitlebarListener(TitlebarListener listener) {
        this.mTitlebarListener = listener;
    }

    /**
     * Instantiates a new Common title bar.
     *
     * @param context the context
     */
    public Titlebar(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Common title bar.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public Titlebar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Instantiates a new Common title bar.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_title_bar_common_layout, this);
        clContainer = findViewById(R.id.cl_title_bar_container);
        tvLeftText = findViewById(R.id.tv_title_bar_left_text);
        tvMiddleText = findViewById(R.id.tv_title_bar_middle_text);
        tvRightText = findViewById(R.id.tv_title_bar_right_text);
        ivLeftIcon = findViewById(R.id.iv_title_bar_left_icon);
        ivRightIcon = findViewById(R.id.iv_title_bar_right_icon);

        ivLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTitlebarListener) {
                    mTitlebarListener.onClickLeftIcon();
                }
            }
        });
        tvLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTitlebarListener) {
                    mTitlebarListener.onClickLeftText();
                }
            }
        });
        tvMiddleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTitlebarListener) {
                    mTitlebarListener.onClickMiddleText();
                }
            }
        });
        tvRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTitlebarListener) {
                    mTitlebarListener.onClickRightText();
                }
            }
        });
        ivRightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTitlebarListener) {
                    mTitlebarListener.onClickRightIcon();
                }
            }
        });
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        clContainer.setBackgroundResource(resid);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (clContainer == null) return;
        clContainer.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        clContainer.setBackgroundColor(color);
    }

    /**
     * Sets left title.
     *
     * @param title the title
     */
    public void setLeftTitle(String title) {
        tvLeftText.setText(title);
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        tvMiddleText.setText(title);
    }

    /**
     * Sets right title.
     *
     * @param title the title
     */
    public void setRightTitle(String title) {
        tvRightText.setText(title);
    }

    /**
     * Sets left title color.
     *
     * @param colorId the color
     */
    public void setLeftTitleColor(int colorId) {
        tvLeftText.setTextColor(colorId);
    }

    /**
     * Sets middle title color.
     *
     * @param colorId the color
     */
    public void setMiddleTitleColor(int colorId) {
        tvMiddleText.setTextColor(colorId);
    }

    /**
     * Sets right title color.
     *
     * @param colorId the color
     */
    public void setRightTitleColor(int colorId) {
        tvRightText.setTextColor(colorId);
    }

    /**
     * Sets title color to left/middle/right title
     *
     * @param color the color
     */
    public void setTitleColor(int color) {
        setLeftTitleColor(color);
        setMiddleTitleColor(color);
        setRightTitleColor(color);
    }

    /**
     * Sets title color to left/middle/right title
     *
     * @param colorLeft    left title color
     * @param colorMiddle  middle title color
     * @param colorRight   right title color
     */
    public void setTitleColor(int colorLeft, int colorMiddle, int colorRight) {
        setLeftTitleColor(colorLeft);
        setMiddleTitleColor(colorMiddle);
        setRightTitleColor(colorRight);
    }

    /**
     * Sets left title size.
     *
     * @param size the size
     */
    public void setLeftTitleSize(float size) {
        tvLeftText.setTextSize(size);
    }

    /**
     * Sets middle title size.
     *
     * @param size the size
     */
    public void setMiddleTitleSize(float size) {
        tvMiddleText.setTextSize(size);
    }

    /**
     * Sets right title size.
     *
     * @param size the size
     */
    public void setRightTitleSize(float size) {
        tvRightText.setTextSize(size);
    }

    /**
     * Sets size to left/middle/right title
     *
     * @param size the size
     */
    public void setTitleSize(float size) {
        setLeftTitleSize(size);
        setMiddleTitleSize(size);
        setRightTitleSize(size);
    }

    /**
     * Sets size to left/middle/right title
     *
     * @param sizeLeft   the left title size
     * @param sizeMiddle the middle title size
     * @param sizeRight  the right title size
     */
    public void setTitleSize(float sizeLeft, float sizeMiddle, float sizeRight) {
        setLeftTitleSize(sizeLeft);
        setMiddleTitleSize(sizeMiddle);
        setRightTitleSize(sizeRight);
    }

    /**
     * Sets left image drawable resource.
     *
     * @param drawableId the drawable id
     */
    public void setLeftIcon(int drawableId) {
        ivLeftIcon.setImageResource(drawableId);
    }

    /**
     * Sets right image drawable resource.
     *
     * @param drawableId the drawable id
     */
    public void setRightIcon(int drawableId) {
        ivRightIcon.setImageResource(drawableId);
    }

    /**
     * Hide left icon
     * */
    public void hideLeftIcon() {
        ivLeftIcon.setVisibility(GONE);
    }

    /**
     * Show left icon
     * */
    public void showLeftIcon() {
        ivLeftIcon.setVisibility(VISIBLE);
    }

    /**
     * Hide right icon
     * */
    public void hideRightIcon() {
        ivRightIcon.setVisibility(GONE);
    }

    /**
     * Show right icon
     * */
    public void showRightIcon() {
        ivRightIcon.setVisibility(VISIBLE);
    }

    /**
     * The interface Common title bar listener.
     */
    public interface TitlebarListener {

        /**
         * On click left icon.
         */
        public void onClickLeftIcon();


        /**
         * On click left text.
         */
        public void onClickLeftText();

        /**
         * On click middle text.
         */
        public void onClickMiddleText();

        /**
         * On click right text.
         */
        public void onClickRightText();

        /**
         * On click right icon.
         */
        public void onClickRightIcon();
    }
}
