/*
 * Centered date-picker dialog that shows a month calendar from the start of mMinYear up to today,
 * marks the days listed in a stored preference, and hands a tapped day to DataTotalFragment before
 * closing. initView sets the marks, the range and today's date. After that, the arrow clicks in
 * onClick and the calendar's own month and year callbacks both update mYear and mMonth, and the
 * year and month labels follow them. Selecting a day passes it to selectViewStatus and dismisses
 * the dialog.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.fragment.DataTotalFragment;
import com.pelviro.sdk.net.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDayDialog extends BaseDialog implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener {

    /**
     * mYear and mMonth track the month on screen, with months counted 1 to 12. mMaxYear and
     * mMaxYearMonth hold today's year and month and limit forward moves; mMinYear limits backward
     * moves.
     */
    private int mDay;
    private int mYear;
    private int mMaxYear;
    private int mMonth;
    private int mMinYear = 2019;
    private int mMaxYearMonth;
    private CalendarLayout clCalendarLayout;
    private CalendarView clCalendar;
    private ImageView ivYearLeft;
    private TextView tvYear;
    private ImageView ivYearRight;
    private ImageView ivMonthLeft;
    private TextView tvMonth;
    private ImageView ivMonthRight;
    private DataTotalFragment mDataTotalFragment;

    public TaskDayDialog(Context context, DataTotalFragment dataTotalFragment) {
        super(context);
        mDataTotalFragment = dataTotalFragment;
        Window window = putContentView(context, R.layout.widget_sprint_task_day_dialog);
        setParams(window, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(true);
        setTouch(true);

        clCalendar.setOnCalendarSelectListener(this);
        clCalendar.setOnMonthChangeListener(this);
        clCalendar.setOnYearChangeListener(this);
    }

    @Override
    public void initView(Window view) {
        ivYearLeft = view.findViewById(R.id.iv_sprint_task_day_year_left);
        tvYear = view.findViewById(R.id.tv_sprint_task_day_year);
        ivYearRight = view.findViewById(R.id.iv_sprint_task_day_year_right);
        ivMonthLeft = view.findViewById(R.id.iv_sprint_task_day_month_left);
        tvMonth = view.findViewById(R.id.tv_sprint_task_day_month);
        ivMonthRight = view.findViewById(R.id.iv_sprint_task_day_month_right);
        clCalendarLayout = view.findViewById(R.id.cl_sprint_task_day_calendar_layout);
        clCalendar = view.findViewById(R.id.cv_sprint_task_day_moth_calendar);

        // Days that have tasks, stored as a JSON list of timestamps, are marked on the calendar
        String json = PreferenceUtils.getString("sprint_date_task", "");
        TypeToken<List<Long>> token = new TypeToken<List<Long>>() {
        };
        List<Long> dateTask = JsonUtils.fromJson(json, token);
        Map<String, Calendar> map = new HashMap<String, com.haibin.calendarview.Calendar>();
        // A null or empty list skips the loop, and an empty mark map is set. Each timestamp
        // becomes a marked day. java.util.Calendar counts months from 0, hence the +1 to match the
        // 1-based months used with the calendar library here. Because the map is keyed by the
        // marked day's string, several timestamps on the same day leave one entry.
        if (null != dateTask && dateTask.size() > 0) {
            for (Long time : dateTask) {
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTimeInMillis(time);
                int year = calendar.get(java.util.Calendar.YEAR);
                int month = calendar.get(java.util.Calendar.MONTH) + 1;
                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                map.put(getSchemeCalendar(year, month, day, 0xFF0199FA, "100").toString(),
                        getSchemeCalendar(year, month, day, 0xFF0199FA, "100"));
            }
        }
        clCalendar.setSchemeDate(map);

        // The calendar starts on today, so today's year and month become the upper bound. setRange
        // allows any day from 1 January of mMinYear up to today, and initSelect shows the starting
        // labels.
        mYear = clCalendar.getCurYear();
        mMonth = mMaxYearMonth = clCalendar.getCurMonth();
        mDay = clCalendar.getCurDay();

        mMaxYear = mYear;
        clCalendar.setRange(mMinYear, 1, 1, mMaxYear, mMonth, mDay);
        initSelect(mYear, mMonth);


        ivMonthLeft.setOnClickListener(this);
        ivMonthRight.setOnClickListener(this);
        ivYearLeft.setOnClickListener(this);
        ivYearRight.setOnClickListener(this);
    }

    private void initSelect(int year, int month) {
        tvYear.setText(year + "年");
        tvMonth.setText(month + "月");
    }

    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void customViewStyle(Context context) {

    }

    @Override
    public void onClick(View v) {
        // mDay is read again from today on each click and passed to scrollToCalendar together with
        // the new year and month.
        int id = v.getId();
        mDay = clCalendar.getCurDay();
        // The year arrows move one year within mMinYear to mMaxYear and always reset to month 1,
        // even when the year is already at a limit and does not change.
        if (id == R.id.iv_sprint_task_day_year_left) {
            if (mMinYear < mYear) {
                mYear--;
            }
            mMonth = 1;

        } else if (id == R.id.iv_sprint_task_day_year_right) {
            if (mYear < mMaxYear) {
                mYear++;
            }
            mMonth = 1;

        } else if (id == R.id.iv_sprint_task_day_month_left) {
            // From month 1 the left month arrow wraps to December of the previous year, unless
            // mYear is mMinYear; in that case it stays in January.
            if (1 < mMonth) {
                mMonth--;
            } else {
                if (mMinYear < mYear) {
                    mMonth = 12;
                    mYear--;
                }
            }
        } else if (id == R.id.iv_sprint_task_day_month_right) {
            // In today's year the right month arrow stops at mMaxYearMonth. In earlier years it
            // wraps from December to January of the next year, for example from December of
            // mMaxYear - 1 to January of mMaxYear.
            if (mMaxYear == mYear) {
                if (mMonth < mMaxYearMonth) {
                    mMonth++;
                }
            } else {
                if (mMonth < 12) {
                    mMonth++;
                } else {
                    if (mYear < mMaxYear) {
                        mMonth = 1;
                        mYear++;
                    }
                }
            }
        }
        clCalendar.scrollToCalendar(mYear, mMonth, mDay);
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only a user tap passes the day to the fragment and closes the dialog; selections made by
        // the calendar itself are ignored.
        if (isClick) {
            mDataTotalFragment.selectViewStatus(calendar, true);
            dismiss();
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Keeping mYear and mMonth in step with the month the calendar reports lets the next arrow
        // click move on from what is on screen.
        initSelect(year, month);
        mYear = year;
        mMonth = month;
    }

    @Override
    public void onYearChange(int year) {
        // Only the year changes here, so the label keeps the last known month.
        initSelect(year, mMonth);
        mYear = year;
    }
}
