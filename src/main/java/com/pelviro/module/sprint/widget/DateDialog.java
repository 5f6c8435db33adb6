/*
 * Shows a bottom dialog with wheel pickers for choosing a year, or a year and a month, and reports
 * the choice to a DateListener. A month of -1 selects year-only mode, which hides the month wheel;
 * any other value shows it. initView binds the views, caps the year range at the current calendar
 * year, styles both wheels and fills them through setSolar. Confirm parses the selected wheel
 * labels back into integers and calls the matching dateChanged overload before dismissing.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.view.WheelView;
import com.pelviro.hrouter.util.LogUtils;
import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateDialog extends BaseDialog {
    /**
     * Range of the year wheel; initView replaces endYear with the current year.
     */
    private int startYear = DEFAULT_START_YEAR, endYear = DEFAULT_END_YEAR;
    /**
     * Month bounds, which setSolar uses only in its first-year and last-year branches.
     */
    private int startMonth = DEFAULT_START_MONTH, endMonth = DEFAULT_END_MONTH;
    private int mYear;
    /**
     * A value of -1 means year-only mode. It is checked when the views are set up and again on
     * confirm; a confirm in month mode overwrites it with the chosen month.
     */
    private int mMoth = -1;
    private static final int DEFAULT_START_YEAR = 1970;
    private static final int DEFAULT_START_MONTH = 1;
    private static final int DEFAULT_END_YEAR = 2100;
    private static final int DEFAULT_END_MONTH = 12;
    private AppCompatTextView tvTitle;
    private WheelView wvDateYear;
    private WheelView wvDateMonth;
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvConfirm;
    private DateListener mDateListener;
    /**
     * Initial month handed to setSolar; it stays -1 in the year-only constructor.
     */
    private int mPreMoth = -1;
    private Calendar mCalendar;

    /**
     * mYear and the month fields are set before initView, because initView reads them to choose
     * the mode and position the wheels.
     */
    public DateDialog(Context context, int year, int moth, DateListener listener) {
        super(context);
        mYear = year;

        mPreMoth = moth;
        mMoth = moth;
        mDateListener = listener;
        Window window = putContentView(context, R.layout.widget_sprint_date_dialog);
        setParams(window, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(true);
        setTouch(true);
        initView(window);
    }

    /**
     * Year-only constructor: the month fields keep -1, and the year starts at the current year.
     */
    public DateDialog(Context context, DateListener listener) {
        super(context);
        mYear = Calendar.getInstance().get(Calendar.YEAR);
        mDateListener = listener;
        Window window = putContentView(context, R.layout.widget_sprint_date_dialog);
        setParams(window, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(true);
        setTouch(true);
        initView(window);
    }

    /**
     * Only changes the field; the wheels were already filled during construction, and confirm
     * overwrites mYear.
     */
    public void setYear(int year) {
        mYear = year;
    }

    /**
     * Only changes the field; the month wheel's visibility and contents are not updated.
     */
    public void setMoth(int moth) {
        mMoth = moth;
    }

    @Override
    public void customViewStyle(Context context) {

    }

    @Override
    public void initView(Window window) {
        tvTitle = window.findViewById(R.id.tv_sprint_dialog_date_title);
        wvDateYear = window.findViewById(R.id.wv_sprint_dialog_custom_date_year);
        wvDateMonth = window.findViewById(R.id.wv_sprint_dialog_custom_date_month);
        tvCancel = window.findViewById(R.id.tv_sprint_dialog_date_cancel);
        tvConfirm = window.findViewById(R.id.tv_sprint_dialog_date_confirm);
        mCalendar = Calendar.getInstance();
        int newYear = mCalendar.get(Calendar.YEAR);
        // Limits the year wheel to the span from startYear up to the current year.
        endYear = newYear;
        if (mMoth == -1) {
            tvTitle.setText("选择年份");
            wvDateMonth.setVisibility(View.GONE);
        } else {
            tvTitle.setText("选择月份");
            wvDateMonth.setVisibility(View.VISIBLE);
        }
        // 设置是否循环滚动
        wvDateYear.setCyclic(false);
        // 设置文字的大小
        wvDateYear.setTextSize(20);
        // 设置文字居中
        wvDateYear.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // 设置分割线颜色
        wvDateYear.setDividerColor(Color.WHITE);
        wvDateYear.setTextColorCenter(Color.parseColor("#333333"));
        wvDateYear.setTextColorOut(Color.parseColor("#999999"));
        wvDateMonth.setCyclic(false);
        wvDateMonth.setTextSize(20);
        wvDateMonth.setDividerColor(Color.WHITE);
        wvDateMonth.setTextColorCenter(Color.parseColor("#333333"));
        wvDateMonth.setTextColorOut(Color.parseColor("#999999"));
        // Uses the month given at construction, not any later value set through setMoth.
        setSolar(mYear, mPreMoth);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDateListener != null) {
                    // Reads the selected item's label and removes the year suffix before parsing
                    // it as an integer.
                    mYear = Integer.parseInt(wvDateYear.getAdapter().getItem(wvDateYear.getCurrentItem()).toString().replace("年",""));
                    if (mMoth == -1) {
                        mDateListener.dateChanged(mYear);
                        LogUtils.e("" + mYear);
                    } else {
                        // Parses the selected month label the same way, after removing its month
                        // suffix.
                        mMoth = Integer.parseInt(wvDateMonth.getAdapter().getItem(wvDateMonth.getCurrentItem()).toString().replace("月", ""));
                        mDateListener.dateChanged(mYear, mMoth);
                        LogUtils.e(mYear + "    " + mMoth);
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * The year wheel's index counts from startYear, so a year of 2000 with the default start lands
     * on index 30. The year must lie within startYear and endYear.
     */
    private void setSolar(int year, int month) {
        String[] months_big = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = new String[]{"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
        // 年
        wvDateYear.setAdapter(new NumericWheelAdapter(startYear, endYear, "年"));
        wvDateYear.setCurrentItem(year - startYear);
        // 月
        if (startYear == endYear) {// 开始年等于终止年
            wvDateMonth.setAdapter(new NumericWheelAdapter(startMonth, endMonth, "月"));
            wvDateMonth.setCurrentItem(month + 1 - startMonth);
        } else if (year == startYear) {// 起始日期的月份控制
            wvDateMonth.setAdapter(new NumericWheelAdapter(startMonth, 12, "月"));
            wvDateMonth.setCurrentItem(month + 1 - startMonth);
        } else if (year == endYear) {// 终止日期的月份控制
            wvDateMonth.setAdapter(new NumericWheelAdapter(1, endMonth, "月"));
            wvDateMonth.setCurrentItem(month);
        } else {
            wvDateMonth.setAdapter(new NumericWheelAdapter(1, 12, "月"));
            wvDateMonth.setCurrentItem(month);
        }
    }

    /**
     * The one-argument overload is called in year-only mode, the two-argument overload in month
     * mode.
     */
    public interface DateListener {
        void dateChanged(int year);

        void dateChanged(int year, int month);
    }
}
