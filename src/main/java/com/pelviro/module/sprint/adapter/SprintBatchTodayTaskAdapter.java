/*
 * Shows today's tasks for batch selection. setTasks splits the tasks into status 1 rows and
 * completed rows, and structureData lists the status 1 rows first, then a completed header
 * followed by its rows. convert binds each task row with its title, tomato counts, focus minutes
 * and checked styling, and reports taps on its check icon and content. convertHead wires the
 * completed header's toggle so it removes those rows from, or appends them to, the same list the
 * adapter shows.
 */
package com.pelviro.module.sprint.adapter;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.SectionTaskEntity;
import com.pelviro.module.sprint.bean.entity.TaskEntity;

import java.util.ArrayList;
import java.util.List;

public class SprintBatchTodayTaskAdapter extends BaseSectionMultiItemQuickAdapter<SectionTaskEntity, BaseViewHolder> {

    /**
     * Adapter position of the completed header from its last bind; -1 before any header is bound.
     */
    private int mSectionHead = -1;

    /**
     * View type for all task rows, registered with the today-task layout in both constructors.
     */
    public static final int ITEM_TYPE_TODAY_TASK = 1000000;

    /**
     * The adapter's live data after structureData; the header toggle adds and removes rows in this
     * list directly.
     */
    private List<SectionTaskEntity> allTasks = new ArrayList<>();
    private List<SectionTaskEntity> todayTasks = new ArrayList<>();
    /**
     * Rows for tasks whose status is not 1, kept so they can be shown again after being hidden.
     */
    private List<SectionTaskEntity> completeTasks = new ArrayList<>();

    public SprintBatchTodayTaskAdapter(int sectionHeadResId) {
        super(sectionHeadResId, null);
        addItemType(ITEM_TYPE_TODAY_TASK, R.layout.item_sprint_batch_today_task);
    }

    public SprintBatchTodayTaskAdapter(int sectionHeadResId, List<SectionTaskEntity> data) {
        super(sectionHeadResId, data);
        addItemType(ITEM_TYPE_TODAY_TASK, R.layout.item_sprint_batch_today_task);
    }

    public int getSectionHead() {
        return mSectionHead;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionTaskEntity item) {
        // Example: with 2 completed tasks the header reads "已完成任务 (2)", since the stored name ends
        // with a space.
        helper.setText(R.id.tv_item_sprint_task_header_title, item.header + "(" + item.getItemCount() + ")");
        mSectionHead = helper.getAdapterPosition();
        // Checked appends the completed rows and unchecked removes them; the listener is set again
        // on each bind.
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
        // Carriage returns and line feeds are stripped so the title stays on one line; a null name
        // shows blank.
        String content = item.getTaskName() != null ? item.getTaskName().replaceAll("\r|\n", "") : "";
        taskTitle.setText(content);

        // Each setGone shows its view only when its condition holds. Example: actual 2, expected 0
        // and 0 minutes shows the strip with just "x2", with no separator or total.
        helper.setGone(R.id.ll_item_sprint_task_time, item.getActualTomatoCount() != 0 || item.getExpectedTomatoCount() != 0 || item.getSumTime() != 0);
        helper.setGone(R.id.tv_item_sprint_task_count, item.getActualTomatoCount() != 0);
        helper.setGone(R.id.tv_item_sprint_task_line, item.getActualTomatoCount() != 0 && item.getExpectedTomatoCount() != 0);
        helper.setGone(R.id.tv_item_sprint_task_total, item.getExpectedTomatoCount() != 0);
        int min = item.getSumTime();
        helper.setGone(R.id.tv_item_sprint_task_focus_min, min != 0);
        helper.setText(R.id.tv_item_sprint_task_focus_min, "已专注" + min + "min");
        // Selection styling follows the task's checked flag, so a change to it shows only after
        // the row is rebound.
        if (item.isChecked()) {
            helper.setImageResource(R.id.iv_item_sprint_task_check_status, R.drawable.ic_sprint_task_selected);
            helper.setBackgroundRes(R.id.ll_item_sprint_task_content, R.drawable.bg_sprint_item_task_checked);
        } else {
            helper.setImageResource(R.id.iv_item_sprint_task_check_status, R.drawable.ic_sprint_task_unselected);
            helper.setBackgroundRes(R.id.ll_item_sprint_task_content, R.drawable.bg_sprint_item_task_normal);
        }

        helper.setText(R.id.tv_item_sprint_task_count, "x" + item.getActualTomatoCount());
        helper.setText(R.id.tv_item_sprint_task_total, "x" + item.getExpectedTomatoCount());

        // Both the check icon and the content area report taps through the adapter's item child
        // click listener.
        helper.addOnClickListener(R.id.iv_item_sprint_task_check_status);
        helper.addOnClickListener(R.id.ll_item_sprint_task_content);
    }

    /**
     * Example: statuses [2, 1] give one today row followed by the completed header with count 1
     * and the status 2 row.
     */
    public void setTasks(List<TaskEntity> tasks) {
        allTasks.clear();
        todayTasks.clear();
        completeTasks.clear();
        for (int i = 0; i < tasks.size(); i++) {
            TaskEntity task = tasks.get(i);
            if (task.getTaskStatus() == 1){
                todayTasks.add(new SectionTaskEntity(task, ITEM_TYPE_TODAY_TASK));
            }else {
                completeTasks.add(new SectionTaskEntity(task, ITEM_TYPE_TODAY_TASK));
            }
        }
        structureData();
    }

    /**
     * Adds to allTasks without clearing it, so it relies on setTasks having cleared it. Today's
     * rows get no header, and the completed header is added only when completed tasks exist.
     */
    public void structureData() {
        if (todayTasks.size() > 0){
            allTasks.addAll(todayTasks);
        }
        if (completeTasks.size() > 0){
            allTasks.add(new SectionTaskEntity(true, "已完成任务 ", completeTasks.size()));
            allTasks.addAll(completeTasks);
        }
        setNewData(allTasks);
        notifyDataSetChanged();
    }

    private void hideCompleteData() {
        // Removes the completed rows by equality and keeps the header so the toggle can restore
        // them.
        allTasks.removeAll(completeTasks);
        notifyDataSetChanged();
    }

    private void showCompleteData() {
        // Appending at the end lands right after the header, since the completed section is always
        // last.
        allTasks.addAll(completeTasks);
        notifyDataSetChanged();
    }
}
