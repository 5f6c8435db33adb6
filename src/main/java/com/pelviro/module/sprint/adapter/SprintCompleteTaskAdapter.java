/*
 * Binds a completed-task timeline in which each row is either a date header or a task entry.
 * Padding separates date groups, and head and footer line segments depend on where the task sits
 * in its group. Time, name and pomodoro counts fill the entry; count views are toggled by which
 * counts are nonzero.
 */
package com.pelviro.module.sprint.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.hrouter.util.DensityUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.TaskTimeLineEntity;
import com.pelviro.sdk.adapter.AbstractAdapter;
import com.pelviro.sdk.adapter.AbstractViewHolder;

import java.util.List;

public class SprintCompleteTaskAdapter extends AbstractAdapter<TaskTimeLineEntity, AbstractViewHolder> {

    public SprintCompleteTaskAdapter(List<TaskTimeLineEntity> data) {
        super(R.layout.item_sprint_complete_task, data);
    }

    @Override
    protected void convert(AbstractViewHolder helper, TaskTimeLineEntity item) {

        int index = helper.getAdapterPosition();

        AppCompatTextView tvDate = helper.getView(R.id.tv_item_sprint_complete_task_date);
        // The first row gets no top padding; every later row gets 30 dp above the date so groups
        // are spaced, plus 15 dp below in both cases.
        if (index == 0) {
            tvDate.setPadding(0, 0, 0, DensityUtils.dp2px(15));
        } else {
            tvDate.setPadding(0, DensityUtils.dp2px(30), 0, DensityUtils.dp2px(15));
        }
        // The header and content views receive opposite flags, so one row shows only one of them.
        helper.setGone(R.id.tv_item_sprint_complete_task_date, item.isDate());
        helper.setGone(R.id.ll_item_sprint_complete_task_content, !item.isDate());

        helper.setVisible(R.id.tv_item_sprint_complete_task_time_line_head, !item.getHeadTask());
        helper.setGone(R.id.tv_item_sprint_complete_task_time_line_footer, !item.getLastTask());

        helper.setText(R.id.tv_item_sprint_complete_task_date, item.getTaskDate());

        helper.setText(R.id.tv_item_sprint_complete_task_time, item.getTaskTime());
        helper.setText(R.id.tv_item_sprint_complete_task_name, item.getTaskName());

        // Prefixing an empty string turns the int count into text; passing the int itself would be
        // read as a resource id.
        helper.setText(R.id.tv_item_sprint_complete_task_count, "" + item.getActualTomatoCount());
        helper.setText(R.id.tv_item_sprint_complete_task_total, "" + item.getExpectedTomatoCount());

        // Flags per count: actual 3 and expected 0 gives true for the block and the actual count,
        // and false for the separator line and the total.
        helper.setGone(R.id.ll_item_sprint_complete_task_time, item.getActualTomatoCount() != 0 || item.getExpectedTomatoCount() != 0);
        helper.setGone(R.id.tv_item_sprint_complete_task_count, item.getActualTomatoCount() != 0);
        helper.setGone(R.id.tv_item_sprint_complete_task_line, item.getActualTomatoCount() != 0 && item.getExpectedTomatoCount() != 0);
        helper.setGone(R.id.tv_item_sprint_complete_task_total, item.getExpectedTomatoCount() != 0);
    }

}
