/*
 * Binds a list row for one pomodoro block: the start–end time range, a color swatch and the task
 * name.
 */
package com.pelviro.module.sprint.adapter;

import android.graphics.drawable.ColorDrawable;

import com.pelviro.hrouter.util.DateUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.TaskTomatoEntity;
import com.pelviro.sdk.adapter.AbstractAdapter;
import com.pelviro.sdk.adapter.AbstractViewHolder;

import java.util.Date;
import java.util.List;

public class SprintCompleteTaskColorAdapter extends AbstractAdapter<TaskTomatoEntity, AbstractViewHolder> {

    public SprintCompleteTaskColorAdapter(List<TaskTomatoEntity> data) {
        super(R.layout.item_sprint_complete_task_color, data);
    }

    @Override
    protected void convert(AbstractViewHolder helper, TaskTomatoEntity item) {
        // Start and end are full timestamps in this pattern; only hours and minutes are shown. A
        // block from 09:05:00 to 09:30:00 reads "09:05-09:30".
        Date startDate = DateUtils.strToDate(item.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        Date endDate = DateUtils.strToDate(item.getEndTime(), "yyyy-MM-dd HH:mm:ss");

        String start = DateUtils.date2Str(startDate, "HH:mm");
        String end = DateUtils.date2Str(endDate, "HH:mm");

        helper.setText(R.id.tv_item_sprint_complete_task_time, start + "-" + end);
        // getTaskColor is used as a packed color int, and the drawable fills the image view with
        // that solid color.
        ColorDrawable colorDrawable = new ColorDrawable(item.getTaskColor());
        helper.setImageDrawable(R.id.iv_item_sprint_complete_task_color, colorDrawable);

        helper.setText(R.id.tv_item_sprint_complete_task_name, item.getTaskName());
    }

}
