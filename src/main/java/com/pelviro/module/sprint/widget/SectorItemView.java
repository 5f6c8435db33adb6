/*
 * A day card that shows one date, asks TaskTomatoPresenter for that day's focus tasks, and shows
 * them both as a SectorView chart and as a collapsible color list. init(Context) inflates the
 * layout, wires the controls, and requests data when the constructor was given a date; updateUI
 * does the same for any later date and toggles the back-to-today controls. The presenter answers
 * through onTaskTomatoSuccess, which filters tasks to the hours the chart can draw, gives each a
 * palette color and splits tasks that span several hours into one piece per hour for
 * SectorView.convertData. mColorList is the adapter's own list, so it is changed in place and each
 * change is followed by notifyDataSetChanged.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelviro.hrouter.util.DateUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.adapter.SprintCompleteTaskColorAdapter;
import com.pelviro.module.sprint.bean.entity.MessageEvent;
import com.pelviro.module.sprint.bean.entity.TaskTomatoEntity;
import com.pelviro.module.sprint.mvp.presenter.TaskTomatoPresenter;
import com.pelviro.module.sprint.mvp.view.ITaskTomatoView;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SectorItemView extends LinearLayoutCompat implements ITaskTomatoView {
    private AppCompatImageView ivToday;
    private AppCompatTextView tvToday;
    private View mView;
    private SectorView avPicture;
    private AppCompatTextView tvDay, tvMonth;
    private RecyclerView rvItem;
    private LinearLayoutCompat llListRoot;
    private AppCompatCheckBox cbItem;
    private AppCompatTextView tvSprintLink;

    private SprintCompleteTaskColorAdapter mColorAdapter;

    private Calendar mCalendar;
    /**
     * Day of month taken once at construction; tvToday always shows this value, whatever date is
     * displayed.
     */
    private int today;
    private Date mDate;

    private TaskTomatoPresenter mTaskTomatoPresenter;

    /**
     * Palette used when a day has 10 tasks or fewer, so indexes never wrap.
     */
    private int[] mTaskColors_12 = {Color.parseColor("#FC5F88"), Color.parseColor("#CCA4E3"), Color.parseColor("#44CEF6"), Color.parseColor("#FCC427"),
            Color.parseColor("#A58EF1"), Color.parseColor("#BBE402"), Color.parseColor("#FF9A63"), Color.parseColor("#00C6B3"),
            Color.parseColor("#398FFF"), Color.parseColor("#39B54A"), Color.parseColor("#FCEE21"), Color.parseColor("#98D98E")};

    /**
     * Palette used for more than 10 tasks; its first twelve entries match mTaskColors_12, so the
     * first tasks keep the same colors when the day grows past ten.
     */
    private int[] mTaskColors_24 = {Color.parseColor("#FC5F88"), Color.parseColor("#CCA4E3"), Color.parseColor("#44CEF6"), Color.parseColor("#FCC427"),
            Color.parseColor("#A58EF1"), Color.parseColor("#BBE402"), Color.parseColor("#FF9A63"), Color.parseColor("#00C6B3"),
            Color.parseColor("#398FFF"), Color.parseColor("#39B54A"), Color.parseColor("#FCEE21"), Color.parseColor("#98D98E"),
            Color.parseColor("#FB79A7"), Color.parseColor("#FF7AFF"), Color.parseColor("#81CCFB"), Color.parseColor("#FC7575"),
            Color.parseColor("#C0EBD7"), Color.parseColor("#7DA5FF"), Color.parseColor("#A58EF1"), Color.parseColor("#5FE09F"),
            Color.parseColor("#FFA801"), Color.parseColor("#7989FF"), Color.parseColor("#D9E021"), Color.parseColor("#4D74F2")};


    /**
     * Backing list handed to the adapter in init, so it must be cleared and refilled in place
     * rather than replaced.
     */
    private List<TaskTomatoEntity> mColorList = new ArrayList<>();

    private int RESET_DATE = 0;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance through
     * getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();

    /**
     * Parses a yyyy-MM-dd string and is true only when both year and day-of-year match the current
     * clock; the same day-of-year in another year gives false, and an unparsable string throws
     * ParseException.
     */
    public static boolean IsToday(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(day);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    public SectorItemView(Context context) {
        super(context);
        init(context);
    }

    public SectorItemView(Context context, Date date) {
        super(context);
        // mDate is set before init because init only requests data when mDate is non-null; setDate
        // called later changes the field but starts no request.
        mDate = date;
        init(context);
    }

    public void setDate(Date date) {
        mDate = date;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflater returns this view, so mView.findViewById and
        // findViewById search the same tree.
        mView = inflater.inflate(R.layout.item_sprint_sector_data, this, true);
        ivToday = findViewById(R.id.iv_sprint_today);
        tvToday = findViewById(R.id.tv_sprint_today);
        avPicture = mView.findViewById(R.id.av_fragment_sprint_data_total_picture);
        tvDay = mView.findViewById(R.id.tv_fragment_sprint_data_total_day);
        tvMonth = mView.findViewById(R.id.tv_fragment_sprint_data_total_month);
        llListRoot = mView.findViewById(R.id.ll_sprint_task_list_root);
        cbItem = mView.findViewById(R.id.cb_fragment_sprint_data_total_item);
        rvItem = mView.findViewById(R.id.rv_fragment_sprint_data_total_item);
        tvSprintLink = findViewById(R.id.tv_sprint_link);

        rvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        mColorAdapter = new SprintCompleteTaskColorAdapter(mColorList);
        rvItem.setAdapter(mColorAdapter);

        // The checkbox collapses or expands the task list and the link together.
        cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                rvItem.setVisibility(isCheck ? View.VISIBLE : View.GONE);
                tvSprintLink.setVisibility(isCheck ? View.VISIBLE : View.GONE);
            }
        });

        mCalendar = Calendar.getInstance();

        today = mCalendar.get(Calendar.DAY_OF_MONTH);

        mTaskTomatoPresenter = new TaskTomatoPresenter(this);

        // Only the date-taking constructor reaches this branch; the plain constructor leaves the
        // labels empty until updateUI runs.
        if (mDate != null) {
            String todayDate = DateUtils.date2Str(mDate, "yyyy-MM-dd");
            mTaskTomatoPresenter.getTaskTomato(todayDate);

            // Splitting "yyyy-MM-dd" gives year, month, day; parseInt drops leading zeros, so "05"
            // is shown as 5.
            String[] dateArray = todayDate.split("-");

            tvDay.setText(Integer.parseInt(dateArray[2]) + "日");
            tvToday.setText(today + "");
            tvMonth.setText(dateArray[0] + "年" + Integer.parseInt(dateArray[1]) + "月");
        }

        // Posts a "reset" event for other listeners, then redraws this card for the current date.
        ivToday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("reset"));
                Date today = new Date();
                updateUI(today);

            }
        });
    }


    /**
     * Shows the given date and requests its tasks; the count set on cbItem reflects mColorList as
     * it is now and is rewritten when onTaskTomatoSuccess runs.
     */
    public void updateUI(Date date) {
        String todayDate = DateUtils.date2Str(date, "yyyy-MM-dd");
        String[] dateArray = todayDate.split("-");
        tvDay.setText(Integer.parseInt(dateArray[2]) + "日");
        tvMonth.setText(dateArray[0] + "年" + Integer.parseInt(dateArray[1]) + "月");
        tvToday.setText(today + "");
        mTaskTomatoPresenter.getTaskTomato(todayDate);
        cbItem.setText("专注任务（" + mColorList.size() + ")");

        try {
            // The today icon and label are hidden when the shown date is already today; on a parse
            // failure the exception is only printed and visibility stays as it was.
            if (IsToday(todayDate)) {
                tvToday.setVisibility(GONE);
                ivToday.setVisibility(GONE);
            } else {
                tvToday.setVisibility(VISIBLE);
                ivToday.setVisibility(VISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskTomatoSuccess(List<TaskTomatoEntity> taskTomatos) {
        int dataSize = taskTomatos.size();
        // More than 10 tasks switches to the 24-color palette.
        int[] colors = dataSize > 10 ? mTaskColors_24 : mTaskColors_12;

        List<TaskTomatoEntity> tempData = new ArrayList<>();
        mColorList.clear();

        for (int i = 0; i < dataSize; i++) {
            TaskTomatoEntity taskTomato = taskTomatos.get(i);

            Date startDate = DateUtils.strToDate(taskTomato.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            Date endDate = DateUtils.strToDate(taskTomato.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            int startHour = startDate.getHours();
            int endHour = endDate.getHours();

            // only tasks starting 6:00–20:59 and ending by 21:59 are drawn
            if (startHour > 20 || startHour < 6 || endHour > 21 || endHour < 6)
                continue;
            // Colors follow the task's index in the server list, cycling past the palette end;
            // with the 24 palette, task 25 gets index 25 % 24 = 1.
            taskTomato.setTaskColor(colors[i % colors.length]);
            mColorList.add(taskTomato);
            // Example, 9:40 to 11:15 becomes 9:40–9:59:59 and 10:00:00–10:59:59, each flagged
            // true, then 11:00:00–11:15 flagged false; SectorView reads the flag to stretch a
            // piece to the full end of its hour.
            if (startHour != endHour) {
                // split a task spanning several hours into one entry per hour
                for (int j = startHour; j <= endHour; j++) {
                    String date = DateUtils.date2Str(startDate, "yyyy-MM-dd ");
                    if (j == endHour) {
                        String end = DateUtils.date2Str(endDate, "yyyy-MM-dd HH:mm:ss");
                        tempData.add(new TaskTomatoEntity(date + j + ":00:00", end, taskTomato.getTaskName(), taskTomato.getTaskColor(), false));
                    } else if (j == startHour) {
                        String start = DateUtils.date2Str(startDate, "yyyy-MM-dd HH:mm:ss");
                        tempData.add(new TaskTomatoEntity(start, date + j + ":59:59", taskTomato.getTaskName(), taskTomato.getTaskColor(), true));
                    } else {
                        tempData.add(new TaskTomatoEntity(date + j + ":00:00", date + j + ":59:59", taskTomato.getTaskName(), taskTomato.getTaskColor(), true));
                    }
                }
            } else {
                // A task that starts and ends in the same hour is passed to the chart unchanged,
                // with its own flag.
                tempData.add(taskTomato);
            }
        }

        // The list shows one entry per task, while the chart gets the split per-hour pieces in
        // tempData.
        mColorAdapter.notifyDataSetChanged();
        cbItem.setText("专注任务（" + mColorList.size() + ")");
        avPicture.convertData(tempData);
    }

    @Override
    public void onTaskTomatoFailed(ResponseResult result) {

    }

    /**
     * Public reset, distinct from init(Context): it empties the chart and the list but leaves the
     * cbItem count text as it was.
     */
    public void init() {
        avPicture.clearData();
        mColorList.clear();
        mColorAdapter.notifyDataSetChanged();
        requestLayout();
    }
}
