/*
 * Shows overdue tasks followed by a completed-task section that can be collapsed, where each row
 * is a MultiTaskEntity holding either a section head or a task. setTasks splits incoming tasks by
 * status into two lists and flags the last overdue one. structureData then joins them into
 * allTasks, which becomes the adapter's data. convert draws each row from that list. The head's
 * toggle adds or removes the completed rows in allTasks and redraws.
 */
package com.pelviro.module.sprint.adapter;

import android.graphics.Color;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelviro.hrouter.util.DateUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.MultiTaskEntity;
import com.pelviro.module.sprint.bean.entity.TaskEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 番茄Sprint 过期任务 adapter
 */
public class SprintExpiredTaskAdapter extends BaseQuickAdapter<MultiTaskEntity, BaseViewHolder> {
    /**
     * Rows on screen after structureData: overdue tasks, then the head, then completed tasks. The
     * other two lists keep the split made by setTasks.
     */
    private List<MultiTaskEntity> allTasks = new ArrayList<>();
    private List<MultiTaskEntity> expiredTasks = new ArrayList<>();
    private List<MultiTaskEntity> completeTasks = new ArrayList<>();
    /**
     * Adapter position of the completed-section head, recorded each time convert binds it; -1
     * until then.
     */
    private int                   mSectionHead  = -1;
    private long                  preDate;

    public SprintExpiredTaskAdapter(List<MultiTaskEntity> data) {
        super(R.layout.item_sprint_expired_task_one, data);
    }

    public int getSectionHead(){
        return mSectionHead;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiTaskEntity sectionTask) {
        TaskEntity item = sectionTask.getTaskEntity();
        // setGone shows a view only when its flag is true, so head rows show only the header block
        // and task rows show only the content block.
        helper.setGone(R.id.rb_item_sprint_task_header, sectionTask.getItemType() == MultiTaskEntity.ITEM_TYPE_HEAD);
        helper.setGone(R.id.ll_item_sprint_task_content, sectionTask.getItemType() == MultiTaskEntity.ITEM_TYPE_TASK);
        // Only the row flagged by setTasks, the last overdue task, shows the reset-plan block.
        helper.setGone(R.id.ll_item_sprint_task_expired_plan, sectionTask.isReset());

        if (item == null) {
            helper.setGone(R.id.tv_item_sprint_complete_task_date, false);
        } else {
            // The date label shows only when this row's end day differs from the row just above
            // it in the list, whatever order rows are bound in.
            if (item.getTaskStatus() == 2) {
                long    endTime = item.getEndTime();
                // Subtracting the header views turns the screen position into a getData() index.
                // With one header view, layout position 3 is data index 2, so it is compared
                // against data index 1.
                int     index  = helper.getLayoutPosition() - getHeaderLayoutCount();
                TaskEntity previous = index > 0 ? getData().get(index - 1).getTaskEntity() : null;
                // With no earlier row, or an earlier row that carries no task, the end time is
                // compared against 0.
                preDate = previous != null ? previous.getEndTime() : 0;
                boolean sameDay = DateUtils.isSameDate(preDate, endTime);
                helper.setGone(R.id.tv_item_sprint_complete_task_date, !sameDay);
                helper.setText(R.id.tv_item_sprint_complete_task_date, DateUtils.date2Str(endTime, "M月d日"));
            } else {
                helper.setGone(R.id.tv_item_sprint_complete_task_date, false);
            }
            // A pending row between two completed rows breaks the same-day run.
            preDate = item.getEndTime();
        }
        if (sectionTask.getItemType() == MultiTaskEntity.ITEM_TYPE_HEAD) {
            helper.setText(R.id.tv_item_sprint_task_header_title, sectionTask.getHeadName() + "(" + sectionTask.getItemCount() + ")");
            mSectionHead = helper.getAdapterPosition();
            // The next state comes from the item's own expand flag, not from isChecked, so each
            // check change flips the section.
            helper.setOnCheckedChangeListener(R.id.rb_item_sprint_task_header_status, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    boolean isExpand = !sectionTask.isExpand();
                    if (isExpand) {
                        // Completed tasks sit after the head at the end of allTasks, so appending
                        // them again restores the order.
                        showCompleteData();
                    } else {
                        hideCompleteData();
                    }
                    sectionTask.setExpand(isExpand);
                }
            });
        } else {
            AppCompatTextView taskTitle = helper.getView(R.id.tv_item_sprint_task_title);
            // Removes carriage returns and line feeds so the name fits on one line; a null name
            // shows as empty.
            String            content   = item.getTaskName() != null ? item.getTaskName().replaceAll("\r|\n", "") : "";
            taskTitle.setText(content);
            // The time row appears if any of the actual count, expected count or focus minutes is
            // nonzero. The divider appears only when both counts are nonzero: actual 2 and
            // expected 4 shows x2, divider, x4.
            helper.setGone(R.id.ll_item_sprint_task_time, item.getActualTomatoCount() != 0 || item.getExpectedTomatoCount() != 0 || item.getSumTime() != 0);
            helper.setGone(R.id.tv_item_sprint_task_count, item.getActualTomatoCount() != 0);
            helper.setGone(R.id.tv_item_sprint_task_line, item.getActualTomatoCount() != 0 && item.getExpectedTomatoCount() != 0);
            helper.setGone(R.id.tv_item_sprint_task_total, item.getExpectedTomatoCount() != 0);
            int sumTime = item.getSumTime();
            helper.setGone(R.id.tv_item_sprint_task_focus_min, sumTime != 0);
            helper.setText(R.id.tv_item_sprint_task_focus_min, "已专注" + sumTime + "min");
            // Status 1 gets a dark title and the undone icon; any other status gets a grey title
            // and the complete icon.
            if (item.getTaskStatus() == 1) {
                taskTitle.setTextColor(Color.parseColor("#111111"));
                helper.setImageResource(R.id.iv_item_sprint_complete_task_status, R.drawable.ic_sprint_task_status_undone);
            } else {
                taskTitle.setTextColor(Color.parseColor("#999999"));
                helper.setImageResource(R.id.iv_item_sprint_complete_task_status, R.drawable.ic_sprint_task_status_complete);
            }
            helper.setText(R.id.tv_item_sprint_task_count, "x" + item.getActualTomatoCount());
            helper.setText(R.id.tv_item_sprint_task_total, "x" + item.getExpectedTomatoCount());
            String friendDate = getFriendDate(item.getPastDueTime());
            helper.setText(R.id.tv_item_sprint_task_expired_date, friendDate);

            // Clicks on these views go to the adapter's child click listeners, so the owning
            // screen tells them apart by view id.
            helper.addOnClickListener(R.id.iv_item_sprint_complete_task_status);
            helper.addOnClickListener(R.id.btn_item_sprint_task_expired_reset);
            helper.addOnClickListener(R.id.iv_item_sprint_task_check_status);
            helper.addOnClickListener(R.id.ll_item_sprint_task_content);
            helper.addOnLongClickListener(R.id.ll_item_sprint_task_content);
        }
    }

    /**
     * Uses month and day when the date falls in the current year, and adds the year otherwise.
     */
    private String getFriendDate(Date pastDueTime) {
        Date date = new Date();
        boolean isSameYear = DateUtils.isSameYear(date, pastDueTime);
        if (isSameYear)
            return DateUtils.date2Str(pastDueTime, "M月d日");
        else
            return DateUtils.date2Str(pastDueTime, "yyyy年M月d日");
    }

    /**
     * Status 1 goes to the overdue list and every other status to completed. Clearing first lets a
     * repeat call replace the rows instead of adding to them.
     */
    public void setTasks(List<TaskEntity> data) {
        allTasks.clear();
        expiredTasks.clear();
        completeTasks.clear();
        for (int i = 0; i < data.size(); i++) {
            TaskEntity taskEntity = data.get(i);
            if (taskEntity.getTaskStatus() == 1) {
                expiredTasks.add(new MultiTaskEntity(taskEntity));
            } else {
                completeTasks.add(new MultiTaskEntity(taskEntity));
            }
        }
        // the last expired task shows the reset plan row
        int        lastIndex  = expiredTasks.size() - 1;
        if(lastIndex >= 0){
            expiredTasks.get(lastIndex).setReset(true);
        }

        structureData();
    }

    /**
     * Appends to allTasks without clearing it, so it relies on setTasks clearing first. The head
     * is added only when there is at least one completed task and carries their count.
     */
    public void structureData() {
        if (expiredTasks.size() > 0) {
            allTasks.addAll(expiredTasks);
        }
        if (completeTasks.size() > 0) {
            allTasks.add(new MultiTaskEntity("已完成任务 ", completeTasks.size()));
            allTasks.addAll(completeTasks);
        }
        setNewData(allTasks);
        notifyDataSetChanged();
    }

    private void hideCompleteData() {
        // Removes the completed rows but keeps the head, so the section can be opened again.
        allTasks.removeAll(completeTasks);
        notifyDataSetChanged();
    }

    private void showCompleteData() {
        allTasks.addAll(completeTasks);
        notifyDataSetChanged();
    }

}
