/*
 * Draws one Monday-to-Sunday row around the selected date and lets the user pick a day by tapping.
 * The selected LocalDate is the only state: reset, moveToNext, moveToPrevious and a tap each
 * replace it and invalidate. onDraw recomputes the week, today and all geometry from it on every
 * pass.
 */
package com.pelviro.sdk.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelviro.sdk.calendar.listener.OnDateClickListener;

import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import java.util.TimeZone;

/**
 * 周历：一行显示选中日所在的一周（周一到周日），上为星期、下为日期；选中日画实心圆，今天下方加圆点。
 * 日期按设备时区计算，与 java.util.Calendar / Date 一致。点击某天会选中它并回调监听，
 * reset、moveToNext、moveToPrevious 不回调。
 */
public class WeekCalendar extends View {

    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};
    private static final int COLOR_SELECTED = Color.parseColor("#0098FA");
    private static final int COLOR_TODAY = Color.parseColor("#FFAD39");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;
    private OnDateClickListener mListener;
    /**
     * 选中的日期，显示的就是它所在的周
     */
    private LocalDate mSelected;

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        reset();
    }

    /**
     * Built from TimeZone.getDefault on every call, so a change of the device time zone takes
     * effect at the next read.
     */
    private static DateTimeZone zone() {
        return DateTimeZone.forTimeZone(TimeZone.getDefault());
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        mListener = listener;
    }

    /**
     * 显示本周并选中今天
     */
    public void reset() {
        mSelected = LocalDate.now(zone());
        invalidate();
    }

    /**
     * 重绘选中状态
     */
    public void updateUi() {
        invalidate();
    }

    /**
     * 选中后一天，必要时翻到下一周
     */
    public void moveToNext() {
        mSelected = mSelected.plusDays(1);
        invalidate();
    }

    /**
     * 选中前一天，必要时翻到上一周
     */
    public void moveToPrevious() {
        mSelected = mSelected.minusDays(1);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes whatever the parent offers. Height is 64dp plus padding, limited by the
        // spec; for example, 192px plus padding at density 3.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (64 * mDp) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // withDayOfWeek stays inside the same ISO week, so a Sunday selection maps back six days
        // to its Monday, not forward one.
        LocalDate monday = mSelected.withDayOfWeek(DateTimeConstants.MONDAY);
        LocalDate today = LocalDate.now(zone());
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        // 内容高 60dp，垂直居中
        float top = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f - 30 * mDp;
        // The circle radius is 15dp, shrunk to half a cell on narrow views so that neighbouring
        // circles do not overlap.
        float radius = Math.min(15 * mDp, cell / 2);
        float cy = top + 41 * mDp;
        for (int i = 0; i < 7; i++) {
            LocalDate day = monday.plusDays(i);
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            mPaint.setTextSize(12 * mDp);
            mPaint.setColor(Color.parseColor("#999999"));
            canvas.drawText(WEEK_DAYS[i], cx, top + 14 * mDp, mPaint);
            boolean selected = day.equals(mSelected);
            if (selected) {
                mPaint.setColor(COLOR_SELECTED);
                canvas.drawCircle(cx, cy, radius, mPaint);
            }
            if (day.equals(today)) {
                mPaint.setColor(COLOR_TODAY);
                canvas.drawCircle(cx, cy + radius + 3 * mDp, 2 * mDp, mPaint);
            }
            mPaint.setTextSize(15 * mDp);
            mPaint.setColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            // Subtracting half of ascent plus descent centres the digits vertically on cy, because
            // ascent is negative.
            canvas.drawText(String.valueOf(day.getDayOfMonth()), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
            // The column index is the x offset divided by the cell width, clamped to 0..6. For
            // example, on a 700px view with no padding the cell is 100, so x=250 picks index 2,
            // Wednesday. Taps in the padding pick the edge day.
            int i = Math.max(0, Math.min(6, (int) ((event.getX() - getPaddingLeft()) / cell)));
            mSelected = mSelected.withDayOfWeek(DateTimeConstants.MONDAY).plusDays(i);
            invalidate();
            if (mListener != null) {
                mListener.onDateClick(mSelected.toDateTimeAtStartOfDay(zone()));
            }
        }
        // Returning true for every action keeps the gesture's events coming to this view, so
        // ACTION_UP arrives. Only UP selects, so a slide across days picks the day where the
        // finger lifts.
        return true;
    }
}
