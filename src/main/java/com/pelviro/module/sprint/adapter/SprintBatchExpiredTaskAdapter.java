/*
 * Shows overdue tasks for batch selection. setTasks sorts the given tasks by status into an open
 * list and a completed list. structureData then lays out the open rows, followed by a completed
 * header and its rows, and hands that list to the adapter. convert binds each task row with its
 * title, tomato counts, focus minutes, checked styling and due date, and reports child clicks.
 * convertHead binds the completed header and wires its toggle to add or remove the completed rows
 * in place. A fresh layout starts from setTasks, which clears the section lists before rebuilding.
 */
package com.pelviro.module.sprint.adapter;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelviro.hrouter.util.DateUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.SectionTaskEntity;
import com.pelviro.module.sprint.bean.entity.TaskEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SprintBatchExpiredTaskAdapter extends BaseSectionMultiItemQuickAdapter<SectionTaskEntity, BaseViewHolder> {

    /**
     * Adapter position of the completed header as of its last bind in convertHead; -1 until any
     * header row has been bound.
     */
    private int mSectionHead = -1;

    /**
     * View type given to every task row; the constructors map it to the expired-task layout, and
     * setTasks tags each SectionTaskEntity with it.
     */
    public static final int ITEM_TYPE_EXPIRED_TASK = 1000000;

    /**
     * Rows the adapter shows once structureData passes this list to setNewData; the header toggle
     * edits this same list in place.
     */
    private List<SectionTaskEntity> allTasks = new ArrayList<>();
    /**
     * Tasks pre-selected by setTasks(true, ...). setTasks adds to this list but never clears it,
     * so entries from earlier calls stay.
     */
    private List<TaskEntity> checkedTasks = new ArrayList<>();
    /**
     * Rows for tasks with status 1, kept in input order.
     */
    private List<SectionTaskEntity> expiredTasks = new ArrayList<>();
    /**
     * Rows for tasks with any status other than 1, kept so they can be re-added after the header
     * toggle hides them.
     */
    private List<SectionTaskEntity> completeTasks = new ArrayList<>();

    /**
     * sectionHeadResId is the layout the base class inflates for header rows; data starts empty
     * until setTasks is called.
     */
    public SprintBatchExpiredTaskAdapter(int sectionHeadResId) {
        super(sectionHeadResId, null);
        addItemType(ITEM_TYPE_EXPIRED_TASK, R.layout.item_sprint_batch_expired_task);
    }

    public SprintBatchExpiredTaskAdapter(int sectionHeadResId, List<SectionTaskEntity> data) {
        super(sectionHeadResId, data);
        addItemType(ITEM_TYPE_EXPIRED_TASK, R.layout.item_sprint_batch_expired_task);
    }

    public int getSectionHead() {
        return mSectionHead;
    }


    /**
     * Returns the live list, so later additions are visible through the same reference.
     */
    public List<TaskEntity> getCheckedTasks() {
        return checkedTasks;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionTaskEntity item) {
        // Example: a completed header built from 3 tasks reads "已完成任务 (3)", because the header
        // text already ends with a space.
        helper.setText(R.id.tv_item_sprint_task_header_title, item.header + "(" + item.getItemCount() + ")");
        mSectionHead = helper.getAdapterPosition();
        // Checking the header button appends the completed rows and unchecking removes them; the
        // listener is attached again on every bind of the header.
        helper.setOnCheckedChangeListener(R.id.rb_item_sprint_task_header_status, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCompleteData();
                } else {
                    hideCompleteData();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionTaskEntity sectionTask) {
        TaskEntity item = sectionTask.getTaskEntity();
        AppCompatTextView taskTitle = helper.getView(R.id.tv_item_sprint_task_title);
        // Line breaks are removed so a multi-line name stays on one line; a null name shows as
        // blank.
        String content = item.getTaskName() != null ? item.getTaskName().replaceAll("\r|\n", "") : "";
        taskTitle.setText(content);

        // setGone shows the view when the condition is true and hides it otherwise. The time strip
        // appears if actual count, expected count or focus minutes is nonzero. For example, actual
        // 0 and expected 3 shows only the total "x3", because the separator needs both counts.
        helper.setGone(R.id.ll_item_sprint_task_time, item.getActualTomatoCount() != 0 || item.getExpectedTomatoCount() != 0 || item.getSumTime() != 0);
        helper.setGone(R.id.tv_item_sprint_task_count, item.getActualTomatoCount() != 0);
        helper.setGone(R.id.tv_item_sprint_task_line, item.getActualTomatoCount() != 0 && item.getExpectedTomatoCount() != 0);
        helper.setGone(R.id.tv_item_sprint_task_total, item.getExpectedTomatoCount() != 0);
        int min = item.getSumTime();
        helper.setGone(R.id.tv_item_sprint_task_focus_min, min != 0);
        helper.setText(R.id.tv_item_sprint_task_focus_min, "已专注" + min + "min");
        // The checked flag on the TaskEntity alone decides the selected icon and background, so a
        // change to the flag shows after the row is rebound.
        if (item.isChecked()) {
            helper.setImageResource(R.id.iv_item_sprint_task_check_status, R.drawable.ic_sprint_task_selected);
            helper.setBackgroundRes(R.id.ll_item_sprint_task_content, R.drawable.bg_sprint_item_task_checked);
        } else {
            helper.setImageResource(R.id.iv_item_sprint_task_check_status, R.drawable.ic_sprint_task_unselected);
            helper.setBackgroundRes(R.id.ll_item_sprint_task_content, R.drawable.bg_sprint_item_task_normal);
        }

        helper.setText(R.id.tv_item_sprint_task_count, "x" + item.getActualTomatoCount());
        helper.setText(R.id.tv_item_sprint_task_total, "x" + item.getExpectedTomatoCount());

        // Taps on the check icon and the content area are reported through the adapter's item
        // child click listener.
        helper.addOnClickListener(R.id.iv_item_sprint_task_check_status);
        helper.addOnClickListener(R.id.ll_item_sprint_task_content);
        // getFriendDate formats pastDueTime directly, so each task shown here needs a non-null due
        // date.
        String friendDate = getFriendDate(item.getPastDueTime());
        helper.setText(R.id.tv_item_sprint_task_expired_date, friendDate);
    }

    /**
     * A due date in the current year renders as month and day, such as 3月5日. One from another
     * year also shows the year, such as 2023年3月5日.
     */
    private String getFriendDate(Date pastDueTime) {
        String format;
        if (DateUtils.isSameYear(new Date(), pastDueTime)) {
            format = DateUtils.date2Str(pastDueTime, "M月d日");
        } else {
            format = DateUtils.date2Str(pastDueTime, "yyyy年M月d日");
        }
        return format;
    }

    public void setTasks(List<TaskEntity> tasks) {
        // Lays out the tasks without pre-selecting any of them.
        setTasks(false, tasks);
    }

    /**
     * Example: statuses [1, 2, 1] with checked true give two open rows, both marked checked and
     * added to checkedTasks. They are followed by the completed header with count 1 and then the
     * status 2 task.
     */
    public void setTasks(boolean checked, List<TaskEntity> tasks) {
        allTasks.clear();
        expiredTasks.clear();
        completeTasks.clear();
        for (int i = 0; i < tasks.size(); i++) {
            TaskEntity task = tasks.get(i);
            if (task.getTaskStatus() == 1) {
                if (checked) {
                    task.setChecked(true);
                    checkedTasks.add(task);
                }
                expiredTasks.add(new SectionTaskEntity(task, ITEM_TYPE_EXPIRED_TASK));
            } else {
                completeTasks.add(new SectionTaskEntity(task, ITEM_TYPE_EXPIRED_TASK));
            }
        }
        structureData();
    }

    /**
     * Appends to allTasks without clearing it, so it depends on setTasks having cleared the list
     * first. Open tasks get no header, and the completed header is added only when at least one
     * completed task exists.
     */
    public void structureData() {
        if (expiredTasks.size() > 0) {
            allTasks.addAll(expiredTasks);
        }
        if (completeTasks.size() > 0) {
            allTasks.add(new SectionTaskEntity(true, "已完成任务 ", completeTasks.size()));
            allTasks.addAll(completeTasks);
        }
        setNewData(allTasks);
        notifyDataSetChanged();
    }

    private void hideCompleteData() {
        // removeAll drops every completed row by equality and leaves the header in place, so the
        // header can bring them back.
        allTasks.removeAll(completeTasks);
        notifyDataSetChanged();
    }

    private void showCompleteData() {
        // Appending at the end puts the rows straight after their header, because structureData
        // always places the completed section last.
        allTasks.addAll(completeTasks);
        notifyDataSetChanged();
    }


}
