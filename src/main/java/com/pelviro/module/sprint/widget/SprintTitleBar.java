/*
 * A toolbar that inflates its own layout with a title, a date line and a round head-portrait
 * image, and forwards taps on the image to an optional listener. All three constructors lead into
 * init, which finds the views once. Later setters either null-check those views or rely on init
 * having run. Each background setter paints both the toolbar and the inner container. setDate()
 * builds its text from the current time plus a Chinese weekday name produced by getWeek.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelviro.hrouter.util.DateUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.sdk.image.ImageLoader;

import java.util.Calendar;
import java.util.Date;

public class SprintTitleBar extends Toolbar {
    private ConstraintLayout clContainer;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvDate;
    private AppCompatImageView ivHeadPortraits;
    /**
     * The listener is read at click time, so one set after construction still receives taps. A
     * null listener means taps are ignored.
     */
    private SprintTitleBarListener mTitlebarListener;

    public interface SprintTitleBarListener {
        void onClickHeadPortrait();
    }

    public void setTitlebarListener(SprintTitleBarListener listener) {
        this.mTitlebarListener = listener;
    }

    public SprintTitleBar(Context context) {
        this(context, null);
    }

    public SprintTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attrs and style 0, so every path runs init once, after
     * the superclass has been built.
     */
    public SprintTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sprint_main_title_bar, this);
        clContainer = findViewById(R.id.cl_sprint_main_title_bar_container);
        tvTitle = findViewById(R.id.tv_sprint_main_title_bar_title);
        tvDate = findViewById(R.id.tv_sprint_main_title_bar_date);
        ivHeadPortraits = findViewById(R.id.iv_sprint_main_title_bar_head_portraits);

        ivHeadPortraits.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SprintTitleBar.this.mTitlebarListener != null) {
                    SprintTitleBar.this.mTitlebarListener.onClickHeadPortrait();
                }
            }
        });
    }

    /**
     * A null or empty string leaves the current image as it is rather than clearing it.
     */
    public void setHeadPortrait(String headPortrait) {
        if (headPortrait != null && headPortrait.length() > 0) {
            ImageLoader.loadCircleCrop(headPortrait, ivHeadPortraits);
        }
    }


    /**
     * The same resource is applied to clContainer so that the inflated content shows the same
     * background as the toolbar behind it.
     */
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        clContainer.setBackgroundResource(resId);
    }


    public void setBackground(Drawable background) {
        super.setBackground(background);
        // This guard covers calls that arrive while the superclass constructor is still running,
        // before init has assigned clContainer. The toolbar's own background is still set in that
        // case.
        if (clContainer == null) {
            return;
        }
        clContainer.setBackground(background);
    }


    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);

        clContainer.setBackgroundColor(color);
    }



    public void setTitle(String str) {
        if (tvTitle != null) {
            tvTitle.setText(str);
        }
    }

    public void setDate(String str) {
        if (tvDate != null) {
            tvDate.setText(str);
        }
    }

    /**
     * Uses the current time: month and day formatted with the pattern MM.dd, then " | ", then the
     * weekday name, for example ending in "| 周三" on a Wednesday.
     */
    public void setDate() {
        if (tvDate != null) {
            Date date = new Date();
            String str = DateUtils.date2Str(date, "MM.dd");
            tvDate.setText(str + " | " + getWeek(date));
        }
    }

    private String getWeek(Date date) {
        String week = "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar numbers the days 1 for Sunday through 7 for Saturday, so 4 maps to 周三. The
        // empty default is returned only when the value falls outside 1 to 7.
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        if (weekday == 1) {
            week = "周日";
        } else if (weekday == 2) {
            week = "周一";
        } else if (weekday == 3) {
            week = "周二";
        } else if (weekday == 4) {
            week = "周三";
        } else if (weekday == 5) {
            week = "周四";
        } else if (weekday == 6) {
            week = "周五";
        } else if (weekday == 7) {
            week = "周六";
        }

        return week;
    }
}
