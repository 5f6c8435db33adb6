/*
 * Lets the user check several of today's tasks and then delete or move them together. onCreate
 * builds the presenter and the list, and initData asks the presenter for today's tasks. The
 * presenter answers through the IBatchTaskView callbacks, which fill the adapter or show the empty
 * state. Each tap on a row toggles its task, and mCheckedTask and two counters follow those marks
 * for the title bar. Delete (after the dialog's confirm) and move send the checked ids as one
 * comma-joined string, and each success posts an UpdateData event and reloads with the selection
 * cleared.
 */
package com.pelviro.module.sprint.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.adapter.SprintBatchTodayTaskAdapter;
import com.pelviro.module.sprint.bean.entity.CollectTaskEntity;
import com.pelviro.module.sprint.bean.entity.SectionTaskEntity;
import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.module.sprint.bean.result.UpdateData;
import com.pelviro.module.sprint.mvp.presenter.BatchTaskPresenter;
import com.pelviro.module.sprint.mvp.view.IBatchTaskView;
import com.pelviro.module.sprint.util.EmptyDataUtils;
import com.pelviro.module.sprint.widget.DeleteDialog;
import com.pelviro.module.sprint.widget.SprintMultipleTitleBar;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SprintBatchTodayTaskActivity extends SprintBaseActivity implements IBatchTaskView, SprintMultipleTitleBar.SprintTitleBarMoreMenuListener, DeleteDialog.DeleteDialogListener {

    private SprintMultipleTitleBar tbTitleBar;
    private RecyclerView rvBatchTodayTask;
    private SprintBatchTodayTaskAdapter mSprintBatchTaskAdapter;
    /**
     * Checked tasks whose status is 1; checked tasks with any other status go to completeCount.
     */
    private int todoCount;
    private int completeCount;
    private EmptyDataUtils mDataEmpty;
    private BatchTaskPresenter mBatchTaskPresenter;
    /**
     * Tasks currently checked, in the order they were checked, which is also the order getTaskIds
     * joins their ids.
     */
    private ArrayList<TaskEntity> mCheckedTask;
    private DeleteDialog mDeleteDialog;
    /**
     * One instance, reused for every post after a successful move or delete.
     */
    private UpdateData mUpdateData = new UpdateData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_batch_task);
        // Both must exist before initData, which clears this list and calls the presenter.
        mCheckedTask = new ArrayList<>();
        mBatchTaskPresenter = new BatchTaskPresenter(this);
        initView();
        initData();
    }

    /**
     * Resets the selection before each load, so a reload after a move or delete starts with zero
     * counts and nothing checked.
     */
    private void initData() {
        todoCount = 0;
        completeCount = 0;
        mCheckedTask.clear();
        tbTitleBar.setSelectedCountText(todoCount, completeCount);
        mBatchTaskPresenter.getTodayTaskList();
    }

    private void initView() {
        tbTitleBar = findViewById(R.id.tb_sprint_batch_title_bar);
        rvBatchTodayTask = findViewById(R.id.rv_batch_task_list);
        tbTitleBar.setTitleBarMoreMenuListener(this);
        mDataEmpty = new EmptyDataUtils(this, 1);
        //RecyclerView
        LinearLayoutManager linear = new LinearLayoutManager(this);
        rvBatchTodayTask.setLayoutManager(linear);
        mSprintBatchTaskAdapter = new SprintBatchTodayTaskAdapter(R.layout.item_sprint_task_header);
        mSprintBatchTaskAdapter.setRecyclerView(rvBatchTodayTask);
        rvBatchTodayTask.setAdapter(mSprintBatchTaskAdapter);

        mSprintBatchTaskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SectionTaskEntity section = (SectionTaskEntity) adapter.getItem(position);
            TaskEntity task = section.getTaskEntity();
            if (task.isChecked()) {
                task.setChecked(false);
                if (task.getTaskStatus() == 1) todoCount--;
                else completeCount--;
                mCheckedTask.remove(task);
            } else {
                task.setChecked(true);
                if (task.getTaskStatus() == 1) todoCount++;
                else completeCount++;
                mCheckedTask.add(task);
            }
            tbTitleBar.setSelectedCountText(todoCount, completeCount);
            // Redraws only this row so its new check state shows.
            mSprintBatchTaskAdapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onBack() {
        this.finish();
    }

    @Override
    public void onDelete() {
        // Created once and reused; its confirm button calls delete() on this activity.
        if (mDeleteDialog == null) {
            mDeleteDialog = new DeleteDialog(this, this);
        }
        mDeleteDialog.show();
    }

    @Override
    public void onMove() {
        String taskIds = getTaskIds();
        // The result arrives in moveTaskSuccess or moveTaskFailed.
        mBatchTaskPresenter.moveTask(taskIds, 2);
    }

    /**
     * Joins the checked task ids with commas; for example, ids 3 and 7 give "3,7", and no checked
     * task gives "".
     */
    private String getTaskIds() {
        StringBuilder strTaskIds = new StringBuilder();
        for (TaskEntity task : mCheckedTask) {
            strTaskIds.append(task.getId() + ",");
        }
        return strTaskIds.length() == 0 ? "" : strTaskIds.substring(0, strTaskIds.length() - 1);
    }

    @Override
    public void getExpiredTaskSuccess(List<TaskEntity> tasks) {

    }

    @Override
    public void getExpiredTaskFailed(ResponseResult result) {

    }

    @Override
    public void getTodayTaskListSuccess(List<TaskEntity> tasks) {
        // A null list shows the empty view, while any non-null list, even an empty one, goes to
        // the adapter and keeps the list visible.
        if (tasks != null) {
            mSprintBatchTaskAdapter.setTasks(tasks);
            mDataEmpty.showData(rvBatchTodayTask);
        } else {
            mDataEmpty.setEmptyDate(rvBatchTodayTask);
        }
    }

    @Override
    public void getTodayTaskListFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void getCollectTaskListSuccess(CollectTaskEntity collectTasks) {

    }

    @Override
    public void getCollectTaskListFailed(ResponseResult result) {

    }

    @Override
    public void moveTaskSuccess(String msg) {
        // Tells subscribers on the default EventBus that tasks changed, then reloads this list
        // with the selection cleared.
        EventBus.getDefault().post(mUpdateData);
        initData();
    }

    @Override
    public void moveTaskFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void deleteTaskSuccess(String msg) {
        EventBus.getDefault().post(mUpdateData);
        initData();
        // The dialog is dismissed here, once the delete has succeeded, rather than in delete().
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }
    }

    @Override
    public void deleteTaskFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void cancel() {

    }

    @Override
    public void delete() {
        // Called from the delete dialog's confirm; the ids come from the current checked list.
        String taskIds = getTaskIds();
        mBatchTaskPresenter.deleteTask(taskIds);
    }
}
