/*
 * Shows the collect box as one flat list of up to four sections: expired, today, not started and
 * completed. Each section is a header row followed by its task rows, and all rows are bound from
 * the single item layout by hiding the header part or the task part. setTasks clears the section
 * lists, and structureData fills them from a CollectTaskEntity, skips null or empty sections, and
 * hands allTasks to the adapter. convert records each header's adapter position by head type and
 * wires its toggle; for task rows it binds title, counts, due date, focus minutes and status.
 * Collapsing removes a section's rows from allTasks, and expanding reinserts them right after the
 * recorded header position.
 */
package com.pelviro.module.sprint.adapter;

import android.graphics.Color;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelviro.hrouter.util.DateUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.CollectTaskEntity;
import com.pelviro.module.sprint.bean.entity.MultiTaskEntity;
import com.pelviro.module.sprint.bean.entity.TaskEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SprintCollectBoxAdapter extends BaseQuickAdapter<MultiTaskEntity, BaseViewHolder> {

    /**
     * Adapter positions of the section headers for head types 0 to 3, recorded when each header is
     * bound and -1 until then; the show methods insert at these positions plus one.
     */
    private int mExpireHead = -1;
    private int mTodayHead = -1;
    private int mTodoHead = -1;
    private int mCompleteHead = -1;

    /**
     * Rows the adapter shows after structureData; expanding and collapsing edit this list in
     * place.
     */
    private List<MultiTaskEntity> allTasks = new ArrayList<>();
    /**
     * Expired rows kept separately so a collapsed section can be put back; filled only by
     * structureData.
     */
    private List<MultiTaskEntity> expireTasks = new ArrayList<>();
    private List<MultiTaskEntity> todayTasks = new ArrayList<>();
    private List<MultiTaskEntity> todoTasks = new ArrayList<>();
    private List<MultiTaskEntity> completeTasks = new ArrayList<>();

    /**
     * One layout serves both headers and tasks, and convert hides the part a row doesn't use.
     */
    public SprintCollectBoxAdapter(List<MultiTaskEntity> data) {
        super(R.layout.item_sprint_collect_box_task_one, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiTaskEntity sectionTask) {
        // Null for header rows; the task branch further down relies on it being set for every task
        // row.
        TaskEntity item = sectionTask.getTaskEntity();
        // task header
        helper.setGone(R.id.rb_item_sprint_task_header, sectionTask.getItemType() == MultiTaskEntity.ITEM_TYPE_HEAD);
        // task
        helper.setGone(R.id.ll_item_sprint_task_content, sectionTask.getItemType() == MultiTaskEntity.ITEM_TYPE_TASK);
        // 完成日期
        // Header rows carry no task, so the completion date is hidden for them.
        if (null == item) {
            helper.setGone(R.id.tv_item_sprint_complete_task_date, false);
        } else {
            // Status 2 counts as completed. Its date shows only when its end time falls on a
            // different day from the task bound just before it. Example: end times of 5 March, 5
            // March and 6 March, bound in that order, show 3月5日, nothing, then 3月6日.
            if (item.getTaskStatus() == 2) {
                long endTime = item.getEndTime();
                boolean sameDay = DateUtils.isSameDate(preDate, endTime);
                helper.setGone(R.id.tv_item_sprint_complete_task_date, !sameDay);
                helper.setText(R.id.tv_item_sprint_complete_task_date, DateUtils.date2Str(endTime, "M月d日"));
            } else {
                helper.setGone(R.id.tv_item_sprint_complete_task_date, false);
            }
            // Updated for every task row, completed or not, so each comparison uses whichever task
            // was bound last; the labels therefore follow binding order.
            preDate = item.getEndTime();
        }
        if (sectionTask.getItemType() == MultiTaskEntity.ITEM_TYPE_HEAD) {
            // Example: a today header over 4 tasks reads "今天 (4)", since the stored name ends with
            // a space.
            helper.setText(R.id.tv_item_sprint_task_header_title, sectionTask.getHeadName() + "(" + sectionTask.getItemCount() + ")");
            // Head types 0 to 3 match the order structureData adds the sections; any other value
            // records no position.
            switch (sectionTask.getHeadType()) {
                case 0:
                    mExpireHead = helper.getAdapterPosition();
                    break;
                case 1:
                    mTodayHead = helper.getAdapterPosition();
                    break;
                case 2:
                    mTodoHead = helper.getAdapterPosition();
                    break;
                case 3:
                    mCompleteHead = helper.getAdapterPosition();
                    break;
                default:
                    break;
            }
            helper.setOnCheckedChangeListener(R.id.rb_item_sprint_task_header_status, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The new state comes from the row's stored expand flag, not from isChecked,
                    // and the flag is flipped after acting so that the next toggle goes the other
                    // way.
                    boolean isExpand = !sectionTask.isExpand();
                    switch (sectionTask.getHeadType()) {
                        case 0:
                            if (isExpand) {
                                showExpireTask();
                            } else {
                                hideExpireTask();
                            }
                            break;
                        case 1:
                            if (isExpand) {
                                showTodayTask();
                            } else {
                                hideTodayTask();
                            }
                            break;
                        case 2:
                            if (isExpand) {
                                showTodoTask();
                            } else {
                                hideTodoTask();
                            }
                            break;
                        case 3:
                            if (isExpand) {
                                showCompleteTask();
                            } else {
                                hideCompleteTask();
                            }
                            break;
                        default:
                            break;
                    }
                    sectionTask.setExpand(isExpand);
                }
            });
        } else {
            AppCompatTextView taskTitle = helper.getView(R.id.tv_item_sprint_task_title);
            String content = item.getTaskName() != null ? item.getTaskName().replaceAll("\r|\n", "") : "";
            taskTitle.setText(content);

            helper.setGone(R.id.ll_item_sprint_task_time, item.getActualTomatoCount() != 0 || item.getExpectedTomatoCount() != 0 || item.getSumTime() != 0);
            helper.setGone(R.id.tv_item_sprint_task_count, item.getActualTomatoCount() != 0);
            helper.setGone(R.id.tv_item_sprint_task_line, item.getActualTomatoCount() != 0 && item.getExpectedTomatoCount() != 0);
            helper.setGone(R.id.tv_item_sprint_task_total, item.getExpectedTomatoCount() != 0);
            // The due date view shows only when a due date exists; getFriendDate returns an empty
            // string for null anyway.
            helper.setGone(R.id.tv_item_sprint_task_expired_date, item.getPastDueTime() != null);
            String friendDate = getFriendDate(item.getPastDueTime());
            helper.setText(R.id.tv_item_sprint_task_expired_date, friendDate);
            int min = item.getSumTime();
            helper.setGone(R.id.tv_item_sprint_task_focus_min, min != 0);
            helper.setText(R.id.tv_item_sprint_task_focus_min, "已专注" + min + "min");
            // Status 1 is drawn as open with dark text; any other status is greyed out and gets
            // the complete icon.
            if (item.getTaskStatus() == 1) {
                taskTitle.setTextColor(Color.parseColor("#111111"));
                helper.setImageResource(R.id.iv_item_sprint_complete_task_status, R.drawable.ic_sprint_task_status_undone);
            } else {
                taskTitle.setTextColor(Color.parseColor("#999999"));
                helper.setImageResource(R.id.iv_item_sprint_complete_task_status, R.drawable.ic_sprint_task_status_complete);
            }

            helper.setText(R.id.tv_item_sprint_task_count, "x" + item.getActualTomatoCount());
            helper.setText(R.id.tv_item_sprint_task_total, "x" + item.getExpectedTomatoCount());

            // Three child views report taps through the item child click listener, and the content
            // area also reports long presses.
            helper.addOnClickListener(R.id.iv_item_sprint_complete_task_status);
            helper.addOnClickListener(R.id.iv_item_sprint_task_check_status);
            helper.addOnClickListener(R.id.ll_item_sprint_task_content);
            helper.addOnLongClickListener(R.id.ll_item_sprint_task_content);
        }
    }

    // end time of the previously bound task, used to show the completion date only once per day
    private long preDate;

    /**
     * A null entity leaves the current list and section lists untouched.
     */
    public void setTasks(CollectTaskEntity collectTask) {
        if (null == collectTask) {
            return;
        }
        allTasks.clear();
        expireTasks.clear();
        todoTasks.clear();
        todayTasks.clear();
        completeTasks.clear();
        structureData(collectTask);
    }

    /**
     * Appends without clearing, so it relies on setTasks. Example: 2 past, 0 today, 3 not started
     * and 1 final task give [已过期 header, 2 rows, 未安排 header, 3 rows, 已完成任务 header, 1 row]. The
     * today section gets no header and no rows.
     */
    public void structureData(CollectTaskEntity collectTask) {
        List<TaskEntity> pastTask = collectTask.getPastTasks();
        if (null != pastTask && pastTask.size() > 0) {
            allTasks.add(new MultiTaskEntity("已过期 ", 0, pastTask.size()));
            for (TaskEntity task : pastTask) {
                expireTasks.add(new MultiTaskEntity(task));
            }
            allTasks.addAll(expireTasks);
        }
        List<TaskEntity> todayTask = collectTask.getTodayTasks();
        if (null != todayTask && todayTask.size() > 0) {
            allTasks.add(new MultiTaskEntity("今天 ", 1, todayTask.size()));
            for (TaskEntity task : todayTask) {
                todayTasks.add(new MultiTaskEntity(task));
            }
            allTasks.addAll(todayTasks);
        }
        List<TaskEntity> todoTask = collectTask.getNotStartTasks();
        if (null != todoTask && todoTask.size() > 0) {
            allTasks.add(new MultiTaskEntity("未安排 ", 2, todoTask.size()));
            for (TaskEntity task : todoTask) {
                todoTasks.add(new MultiTaskEntity(task));
            }
            allTasks.addAll(todoTasks);
        }
        List<TaskEntity> completeTask = collectTask.getFinalTasks();
        if (null != completeTask && completeTask.size() > 0) {
            allTasks.add(new MultiTaskEntity("已完成任务 ", 3, completeTask.size()));
            for (TaskEntity task : completeTask) {
                completeTasks.add(new MultiTaskEntity(task));
            }
            allTasks.addAll(completeTasks);
        }
        // allTasks becomes the adapter's data list, which the show and hide methods later edit.
        setNewData(allTasks);
        notifyDataSetChanged();
    }

    /**
     * Null gives an empty string. Same-year dates render as month and day, such as 3月5日, and
     * others with the year too, such as 2023年3月5日.
     */
    private String getFriendDate(Date pastDueTime) {
        if (null == pastDueTime) {
            return "";
        }
        String format;
        if (DateUtils.isSameYear(new Date(), pastDueTime)) {
            format = DateUtils.date2Str(pastDueTime, "M月d日");
        } else {
            format = DateUtils.date2Str(pastDueTime, "yyyy年M月d日");
        }
        return format;
    }

    private void hideExpireTask() {
        // removeAll drops the section's rows by equality and keeps its header, so the header can
        // restore them.
        allTasks.removeAll(expireTasks);
        notifyDataSetChanged();
    }

    private void showExpireTask() {
        // Depends on mExpireHead matching the header's current index in allTasks; convert
        // refreshes it whenever the header is bound again.
        allTasks.addAll(mExpireHead + 1, expireTasks);
        notifyDataSetChanged();
    }

    private void hideTodayTask() {
        allTasks.removeAll(todayTasks);
        notifyDataSetChanged();
    }

    private void showTodayTask() {
        // Inserts directly below the today header at its last recorded position.
        allTasks.addAll(mTodayHead + 1, todayTasks);
        notifyDataSetChanged();
    }

    private void hideTodoTask() {
        allTasks.removeAll(todoTasks);
        notifyDataSetChanged();
    }

    private void showTodoTask() {
        // Inserts directly below the not-started header at its last recorded position.
        allTasks.addAll(mTodoHead + 1, todoTasks);
        notifyDataSetChanged();
    }

    private void hideCompleteTask() {
        allTasks.removeAll(completeTasks);
        notifyDataSetChanged();
    }

    private void showCompleteTask() {
        // Inserts directly below the completed header at its last recorded position.
        allTasks.addAll(mCompleteHead + 1, completeTasks);
        notifyDataSetChanged();
    }


}
