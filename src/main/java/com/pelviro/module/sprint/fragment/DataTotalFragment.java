/*
 * Shows task statistics on one screen. A week calendar is kept in step with a five-page pager of
 * sector views, which jumps back from either edge page so the user can swipe day by day without
 * end. Four summary counters sit beside a line chart of actual and expected tomato counts, plotted
 * per day of a month or per month of a year. init wires the views and sends the first presenter
 * requests, and the ITotalCountView callbacks fill the counters and the chart. The month/year
 * radio buttons and the date dialog change mYear, mMonth and mDateType, then request the series
 * again. A "reset" EventBus message returns the calendar to today; the fragment registers in init
 * and unregisters in onDestroy.
 */
package com.pelviro.module.sprint.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelviro.hrouter.util.LogUtils;
import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.DateTaskCountEntity;
import com.pelviro.module.sprint.bean.entity.MessageEvent;
import com.pelviro.module.sprint.bean.entity.TaskTotalEntity;
import com.pelviro.module.sprint.mvp.presenter.TaskCountPresenter;
import com.pelviro.module.sprint.mvp.view.ITotalCountView;
import com.pelviro.module.sprint.widget.DateDialog;
import com.pelviro.module.sprint.widget.LineChartMarkView;
import com.pelviro.module.sprint.widget.SectorItemView;
import com.pelviro.module.sprint.widget.SectorViewPager;
import com.pelviro.sdk.calendar.WeekCalendar;
import com.pelviro.sdk.calendar.listener.OnDateClickListener;
import com.pelviro.sdk.chart.charts.LineChart;
import com.pelviro.sdk.chart.components.XAxis;
import com.pelviro.sdk.chart.components.YAxis;
import com.pelviro.sdk.chart.data.Entry;
import com.pelviro.sdk.chart.data.LineData;
import com.pelviro.sdk.chart.data.LineDataSet;
import com.pelviro.sdk.chart.highlight.Highlight;
import com.pelviro.sdk.chart.interfaces.datasets.ILineDataSet;
import com.pelviro.sdk.chart.listener.OnChartValueSelectedListener;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class DataTotalFragment extends SprintBaseFragment implements OnChartValueSelectedListener, ITotalCountView, DateDialog.DateListener {

    private WeekCalendar     wcWeekCalendar;
    private SectorViewPager  vpPager;
    private AppCompatTextView tvFocusCount;
    private AppCompatTextView tvTomatoCount;
    private AppCompatTextView tvInterruptCount;
    private AppCompatTextView tvAbolishTomatoCount;

    private List<SectorItemView> mViewList;

    private Calendar          mCalendar;

    private LineChart        lcLineChart;

    private RadioGroup      rgMonthYear;
    private AppCompatRadioButton      rbMonth;
    private AppCompatRadioButton      rbYear;

    private CheckBox       cbDate;

    private TaskCountPresenter mTaskCountPresenter;

    /**
     * Number of x-axis points. Month and year switches set it, but initData(List) overwrites it
     * with the size of the list that arrives.
     */
    private int mXMax;

    private int mYear;
    /**
     * One-based month (1..12), taken as Calendar.MONTH + 1. It is shifted back by one where a
     * zero-based month is needed, as for the date dialog.
     */
    private int mMonth;
    private int mDay;

    /**
     * Chart mode: 2 is the month series (one point per day) and 1 is the year series (one point
     * per month). It starts in month mode.
     */
    private int mDateType = 2;

    private DateDialog mDateDialog;

    private LineChartMarkView mvMarkView;

    /**
     * 判断移动的方向
     */
    private int mPrePositionOffsetPixels;

    /**
     * Swipe direction set by onPageScrolled and read by onPageSelected: 2 moves to the next day, 1
     * to the previous day, and 0 leaves the date as it is.
     */
    private int mDirection;

    /**
     * The selected page, 0..4.
     */
    private int mCurrentIndex;

    private AppCompatImageView ivArror;
    private AppCompatImageView ivHand;
    private AppCompatTextView tvBgContent;
    private AppCompatTextView tvBgCommit;
    private View viewBg;
    private TranslateAnimation animation;
    /**
     * Set from the "app_first_use" preference in FirstUse and cleared there once the guide overlay
     * has been shown.
     */
    private boolean isFirstUse;


    @Override
    public int getLayout() {
        return R.layout.fragment_sprint_data_total;
    }

    @Override
    public void init(View fragmentRoot, Bundle savedInstanceState) {
        wcWeekCalendar = fragmentRoot.findViewById(R.id.wc_fragment_sprint_data_total_weekCalendar);
        vpPager = fragmentRoot.findViewById(R.id.vp_fragment_sprint_data_total_pager);

        tvFocusCount = fragmentRoot.findViewById(R.id.tv_fragment_sprint_data_total_time);
        tvTomatoCount = fragmentRoot.findViewById(R.id.tv_fragment_sprint_data_total_count);
        tvInterruptCount = fragmentRoot.findViewById(R.id.tv_fragment_sprint_data_total_time_1);
        tvAbolishTomatoCount = fragmentRoot.findViewById(R.id.tv_fragment_sprint_data_total_count_1);

        lcLineChart = fragmentRoot.findViewById(R.id.lc_fragment_sprint_data_total_line_chart);
        rgMonthYear = fragmentRoot.findViewById(R.id.rg_fragment_sprint_data_total_month_year);
        rbMonth = fragmentRoot.findViewById(R.id.rb_fragment_sprint_data_total_month);
        rbYear = fragmentRoot.findViewById(R.id.rb_fragment_sprint_data_total_year);

        cbDate = fragmentRoot.findViewById(R.id.cb_fragment_sprint_data_total_show_date);

        ivArror = fragmentRoot.findViewById(R.id.iv_sprint_arror);
        ivHand = fragmentRoot.findViewById(R.id.iv_sprint_hand);
        tvBgContent = fragmentRoot.findViewById(R.id.tv_sprint_bg_content);
        tvBgCommit = fragmentRoot.findViewById(R.id.tv_sprint_bg_commit);
        viewBg = fragmentRoot.findViewById(R.id.view_sprint_bg);

        // Must be paired with the unregister call in onDestroy, or the bus keeps a reference to
        // this fragment after it is destroyed.
        EventBus.getDefault().register(this);

        wcWeekCalendar.reset();//默认显示当前时间,并选中
        FirstUse();
        // The listener reads mCalendar and mViewList, which are only created further down in init.
        // This works because a click can only arrive after init has returned.
        wcWeekCalendar.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(DateTime dateTime) {
                //获取当期日期
                mCalendar.setTime(dateTime.toDate());
                //更新周历的选中状态
                wcWeekCalendar.updateUi();
                // Only the page on screen is redrawn for the tapped date; the other pages pick up
                // the date when they are selected.
                mViewList.get(mCurrentIndex).updateUI(dateTime.toDate());
            }
        });

        // Hides the whole guide overlay and stops the hand animation. The overlay is visible only
        // on first use, which is also the only time animation is created.
        tvBgCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBgCommit.setVisibility(View.GONE);
                tvBgContent.setVisibility(View.GONE);
                ivHand.setVisibility(View.GONE);
                ivArror.setVisibility(View.GONE);
                viewBg.setVisibility(View.GONE);
                animation.cancel();
            }
        });
        // Five prebuilt pages. Only page 1 is built with today's date, because the pager starts on
        // page 1.
        mViewList = new ArrayList<>();
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        mViewList.add(new SectorItemView(getContext()));
        mViewList.add(new SectorItemView(getContext(), mCalendar.getTime()));
        mViewList.add(new SectorItemView(getContext()));
        mViewList.add(new SectorItemView(getContext()));
        mViewList.add(new SectorItemView(getContext()));
        // The adapter reuses the same five view objects: instantiateItem adds the stored view and
        // destroyItem removes it, so page state survives being scrolled out of view.
        vpPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SectorItemView page = mViewList.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        /**
         * 监听器 处理跳转到第一页情况
         */
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first nonzero offset of a drag becomes the baseline, and later offsets are
                // compared with it. For example, with a baseline of 40 px, an offset of 120 gives
                // direction 2 and an offset of 10 gives 1. When the offset returns to 0, the
                // baseline and the direction are both cleared.
                if (mPrePositionOffsetPixels == 0) {
                    mPrePositionOffsetPixels = positionOffsetPixels;
                } else {

                    if (positionOffsetPixels != 0) {

                        if (positionOffsetPixels > mPrePositionOffsetPixels) {

                            mDirection = 2;//向左

                        } else {

                            mDirection = 1;//向右

                        }

                    } else {

                        mPrePositionOffsetPixels = positionOffsetPixels;

                        mDirection = 0;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // One view per page, so the fifth page is filled too and the edge branch below
                // can send it back to page 1.
                LogUtils.e("" + position);
                // Every page is reset before the newly selected one is drawn, so a page left
                // behind never shows a stale date.
                for (int i = 0; i < 5; i++) {
                    mViewList.get(i).init();
                }
                // mCalendar moves one day per selection, in step with the week calendar. A
                // selection with mDirection 0 redraws nothing here.
                if (mDirection == 2) {
                    wcWeekCalendar.moveToNext();
                    mCalendar.add(Calendar.DATE, +1);
                    mViewList.get(position).updateUI(mCalendar.getTime());
                } else if (mDirection == 1) {
                    mCalendar.add(Calendar.DATE, -1);
                    wcWeekCalendar.moveToPrevious();
                    mViewList.get(position).updateUI(mCalendar.getTime());
                }
                mCurrentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // After the pager settles on an edge page, jump without
                // animation to the matching inner page and redraw it with the current date, so
                // swiping can go on in both directions.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mCurrentIndex == 0) {
                        // Page 3 is chosen because it has neighbours on both sides (2 and 4).
                        // Landing on page 0 would otherwise leave nothing further to the left.
                        vpPager.setCurrentItem(3, false);
                        mViewList.get(3).updateUI(mCalendar.getTime());
                    } else if (mCurrentIndex == 4) {
                        vpPager.setCurrentItem(1, false);
                        mViewList.get(1).updateUI(mCalendar.getTime());
                    }
                }
            }
        });
        vpPager.setCurrentItem(1);//从第二页开始，两侧都可滑动
        cbDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DateDialog takes a zero-based month, hence mMonth - 1. In year mode it gets -1
                // instead of a month.
                if (mDateType == 2) {
                    mDateDialog = new DateDialog(getActivity(), mYear, mMonth - 1, DataTotalFragment.this);
                } else {
                    mDateDialog = new DateDialog(getActivity(), mYear, -1, DataTotalFragment.this);
                }
                mDateDialog.show();
            }
        });
        // These date fields use the fixed GMT+08:00 zone, while mCalendar and getLastDayOfMonth
        // use the device's default zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // The minus one converts to the zero-based month that getLastDayOfMonth passes to
        // Calendar.MONTH.
        mXMax = getLastDayOfMonth(mYear, mMonth - 1);
        mTaskCountPresenter = new TaskCountPresenter(this);
        // initData asks for the month series. initLineChart then checks rbMonth, which fires the
        // radio listener and a second month request whenever the check state actually changes.
        this.initData();
        this.initLineChart();
    }

    /**
     * Shows the guide overlay and the hand animation only while the preference is still true, then
     * writes false so later calls hide the overlay. The hand moves from -150 to 150 px over 1500
     * ms and repeats 20 times in reverse, which makes 21 runs, about 31.5 s.
     */
    public void FirstUse() {
        //开启yindao
        isFirstUse = PreferenceUtils.getBoolean("app_first_use", true);
        if (isFirstUse) {
            viewBg.setVisibility(View.VISIBLE);
            tvBgCommit.setVisibility(View.VISIBLE);
            tvBgContent.setVisibility(View.VISIBLE);
            ivHand.setVisibility(View.VISIBLE);
            ivArror.setVisibility(View.VISIBLE);

            animation = new TranslateAnimation(-150, 150, 0, 0);
            animation.setDuration(1500);
            animation.setRepeatCount(20);
            animation.setRepeatMode(Animation.REVERSE);
            ivHand.startAnimation(animation);
            isFirstUse = false;
            PreferenceUtils.putBoolean("app_first_use", false);

        } else {

            tvBgCommit.setVisibility(View.GONE);
            tvBgContent.setVisibility(View.GONE);
            ivHand.setVisibility(View.GONE);
            ivArror.setVisibility(View.GONE);
            viewBg.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the presenter if needed, so this can be called before init has run. The chart is
     * reloaded in its current mode: a month of 0 asks for the year series.
     */
    public void refreshData() {
        if (mTaskCountPresenter == null) {
            mTaskCountPresenter = new TaskCountPresenter(DataTotalFragment.this);
        }
        mTaskCountPresenter.getTaskCount();
        mTaskCountPresenter.getDateTaskCount(mYear, mDateType == 1 ? 0 : mMonth);
    }

    /**
     * Always requests the month series for mMonth, whatever the current chart mode.
     */
    public void initData() {
        mTaskCountPresenter.getTaskCount();
        mTaskCountPresenter.getDateTaskCount(mYear, mMonth);
    }

    /**
     * month is zero-based. The result is getActualMaximum for that month, formatted as "dd" and
     * parsed back; for example, month 1 (February) in a leap year gives 29.
     */
    private int getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, lastDay);
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String lastDayOfMonth = sdf.format(cal.getTime());
        return Integer.parseInt(lastDayOfMonth);
    }

    /**
     * Sets up the chart once: left axis only, no legend, dragging allowed, scaling off, and a
     * marker view for tapped points. It finishes by selecting month mode.
     */
    private void initLineChart() {
        lcLineChart.setOnChartValueSelectedListener(this);

        lcLineChart.setDrawGridBackground(false);
        lcLineChart.getDescription().setEnabled(false);
        lcLineChart.setDrawBorders(false);

        lcLineChart.getAxisLeft().setEnabled(true);
        lcLineChart.getAxisLeft().setDrawAxisLine(true);
        lcLineChart.getAxisLeft().setDrawGridLines(true);
        lcLineChart.getAxisRight().setEnabled(false);
        lcLineChart.getXAxis().setDrawAxisLine(false);
        lcLineChart.getXAxis().setDrawGridLines(false);

        lcLineChart.setTouchEnabled(true);

        lcLineChart.getLegend().setEnabled(false);

        lcLineChart.setDragEnabled(true);
        lcLineChart.setScaleEnabled(false);
        //x,y轴同时缩放
        lcLineChart.setPinchZoom(true);
        mvMarkView = new LineChartMarkView(getContext());
        mvMarkView.setChartView(lcLineChart);
        lcLineChart.setMarker(mvMarkView);
        lcLineChart.setNoDataText("您还没相关数据");
        rgMonthYear.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_fragment_sprint_data_total_month:
                        mXMax = getLastDayOfMonth(mYear, mMonth);
                        // The third argument of setDate is 1 in month mode and 0 in year mode, the
                        // same values dateChanged passes.
                        mvMarkView.setDate(mYear, mMonth, 1);
                        mTaskCountPresenter.getDateTaskCount(mYear, mMonth);
                        mDateType = 2;
                        cbDate.setText(mYear + "年" + mMonth + "月");
                        break;
                    case R.id.rb_fragment_sprint_data_total_year:
                        // Year mode always has 12 points, one per month; month 0 asks the
                        // presenter for the year series.
                        mXMax = 12;
                        mvMarkView.setDate(mYear, mMonth, 0);
                        mTaskCountPresenter.getDateTaskCount(mYear, 0);
                        mDateType = 1;
                        cbDate.setText(mYear + "年");
                        break;
                    default:
                }
            }
        });
        rbMonth.setChecked(true);
    }

    /**
     * Builds two series from the same list: series 0 holds the actual tomato counts (orange) and
     * series 1 the expected counts (blue). It is only reached with a non-empty list, because
     * onDateTotalCountSuccess filters out empty results.
     */
    private void initData(List<DateTaskCountEntity> tasks) {// list原始数据

        lcLineChart.resetTracking();
        LogUtils.d("Task List Size:" + tasks.size());

        lcLineChart.getDescription().setEnabled(false);

        XAxis x = lcLineChart.getXAxis();
        //x轴锚度
        x.setLabelCount(6, true);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis y = lcLineChart.getAxisLeft();
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        //设置x轴上限
        mXMax = tasks.size();
        //里面放置两个集合
        for (int series = 0; series < 2; series++) {
            ArrayList<Entry> values = new ArrayList<>();

            for (int i = 0; i < mXMax; i++) {
                DateTaskCountEntity entity = tasks.get(i);
                int val;
                if (series == 0) {
                    val = entity.getActualTomatoCount();
                } else {
                    val = entity.getExpectedTomatoCount();
                }
                // x starts at 1, so entry i maps to day or month i + 1; a list of 30 entries gives
                // x from 1 to 30.
                values.add(new Entry(i + 1, val));
            }

            LineDataSet dataSet = new LineDataSet(values, "");

            dataSet.setDrawValues(false);
            dataSet.setDrawFilled(false);
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSet.setLineWidth(1.5f);
            dataSet.setCircleRadius(3.5f);
            if (series == 0) {
                dataSet.setColor(Color.parseColor("#FFAD39"));
                dataSet.setCircleColor(Color.parseColor("#FFAD39"));
            } else {
                dataSet.setColor(Color.parseColor("#0098FA"));
                dataSet.setCircleColor(Color.parseColor("#0098FA"));
            }

            dataSet.setCircleHoleRadius(3f);
            dataSet.setCircleHoleColor(Color.WHITE);

            dataSets.add(dataSet);
        }

        LineData data = new LineData(dataSets);
        lcLineChart.setData(data);
        //刷新数据
        lcLineChart.invalidate();
    }

    @Override
    public void dateChanged(int year) {
        LogUtils.e("year:" + mYear + "    " + year);
        mYear = year;
        mXMax = 12;
        mvMarkView.setDate(year, mMonth, 0);
        mTaskCountPresenter.getDateTaskCount(mYear, 0);
        cbDate.setText(year + "年");
    }

    @Override
    public void dateChanged(int year, int month) {
        LogUtils.e("year:" + mYear + "    " + year + "      " + "month:" + mMonth + "    " + month);

        mYear = year;
        mMonth = month;
        mXMax = getLastDayOfMonth(year, month);
        mvMarkView.setDate(mYear, mMonth, 1);
        mTaskCountPresenter.getDateTaskCount(mYear, mMonth);
        cbDate.setText(mYear + "年" + month + "月");
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        LogUtils.d((int) e.getX() + " " + (int) e.getY());
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onTotalCountSuccess(TaskTotalEntity taskTotal) {
        try {
            tvFocusCount.setText(taskTotal.getFocusCount() + "");
            tvTomatoCount.setText(taskTotal.getTomatoCount() + "");
            tvInterruptCount.setText(taskTotal.getBreakCount() + "");
            tvAbolishTomatoCount.setText(taskTotal.getAbolishTomatoCount() + "");
        } catch (Exception e) {
            LogUtils.e(e.getStackTrace() + "");
        }
    }

    @Override
    public void onTotalCountFailed(ResponseResult failedResult) {
        try {
            tvFocusCount.setText("0");
            tvTomatoCount.setText("0");
            tvInterruptCount.setText("0");
            tvAbolishTomatoCount.setText("0");
        } catch (Exception e) {
            LogUtils.e(e.getStackTrace() + "");
        }
    }

    @Override
    public void onDateTotalCountSuccess(List<DateTaskCountEntity> dateCounts) {
        if (dateCounts.size() > 0) {
            initData(dateCounts);
        }
    }

    @Override
    public void onDateTotalCountFailed(ResponseResult failedResult) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventMessage(MessageEvent messageEvent){
        if("reset".equals(messageEvent.getmMsg())){
            wcWeekCalendar.reset();//默认显示当前时间,并选中
            mCalendar.setTime(new Date());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
