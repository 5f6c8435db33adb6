/*
 * Shows a bottom dialog that lists completed tasks as a timeline grouped by day, loading ten per
 * page. getData asks the presenter for mCurrentPage, and the result comes back through
 * onCompleteTaskSuccess or onCompleteTaskFailed. The success path flattens each day into one
 * header entry followed by one entry per task, appended to the list the adapter shares. A
 * load-more gesture increments the page before fetching; an empty or failed later page steps it
 * back.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.adapter.SprintCompleteTaskAdapter;
import com.pelviro.module.sprint.bean.entity.CompleteTaskEntity;
import com.pelviro.module.sprint.bean.entity.TaskTimeLineEntity;
import com.pelviro.module.sprint.mvp.presenter.TaskManagePresenter;
import com.pelviro.module.sprint.mvp.view.ICompleteTaskView;
import com.pelviro.sdk.net.LogUtils;
import com.pelviro.sdk.net.response.body.ResponseResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CompleteTaskDialog extends BaseDialog implements ICompleteTaskView, DialogInterface.OnDismissListener {

    private AppCompatImageView ivClose;
    private SmartRefreshLayout srRefresh;
    private RecyclerView rvList;
    private LinearLayoutCompat llTaskEmpty;
    /**
     * The same list instance the adapter was given, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<TaskTimeLineEntity> mCompleteTasks;
    private SprintCompleteTaskAdapter mAdapter;
    private TaskManagePresenter mPresenter;
    /**
     * One-based page requested next; changed by load-more, the result callbacks and onDismiss.
     */
    private int mCurrentPage = 1;

    /**
     * Construction fetches nothing; the caller has to call getData to load the first page.
     */
    public CompleteTaskDialog(Context context) {
        super(context);
        Window window = putContentView(context, R.layout.widget_sprint_complete_task_dialog);
        setParams(window, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(true);
        setTouch(true);
        initView(window);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    @Override
    public void initView(Window window) {
        ivClose = findViewById(R.id.iv_sprint_complete_task_close);
        srRefresh = findViewById(R.id.sr_sprint_complete_task_loadMore);
        rvList = findViewById(R.id.rv_sprint_complete_task_list);
        llTaskEmpty = findViewById(R.id.ll_sprint_complete_task_empty);
        mCompleteTasks = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SprintCompleteTaskAdapter(mCompleteTasks);
        rvList.setAdapter(mAdapter);

        setOnDismissListener(this);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Pull-to-refresh is off; only load-more paging is offered.
        srRefresh.setEnableRefresh(false);
        srRefresh.setEnableLoadMore(true);
        srRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; the callbacks step it back when the
                // page comes back empty or fails.
                mCurrentPage++;
                getData();
            }
        });
    }

    public void getData() {
        // The presenter is created on first use with this dialog as its view; the page size is
        // fixed at 10.
        if (mPresenter == null) mPresenter = new TaskManagePresenter(this);
        mPresenter.getCompleteTaskList(mCurrentPage, 10);
    }

    @Override
    public void onCompleteTaskSuccess(List<CompleteTaskEntity> tasks) {
        // An empty first page shows the empty view and turns load-more off. An empty later page
        // marks the end of the data and rolls the page back, so the count matches what was
        // actually loaded.
        if (tasks == null || tasks.size() == 0) {
            if (mCurrentPage == 1) {
                srRefresh.setEnableLoadMore(false);
                llTaskEmpty.setVisibility(View.VISIBLE);
            } else {
                srRefresh.setNoMoreData(true);
                srRefresh.finishLoadMore();
                mCurrentPage--;
            }
        } else {
            // A first page replaces any earlier entries; a later page is appended after them.
            if (mCurrentPage == 1) {
                mCompleteTasks.clear();
            } else {
                srRefresh.finishLoadMore();
            }
            llTaskEmpty.setVisibility(View.GONE);
            // Turns load-more back on in case an earlier empty first page had turned it off.
            srRefresh.setEnableLoadMore(true);
            for (CompleteTaskEntity task : tasks) {
                // getFinalTasks must not be null here.
                int size = task.getFinalTasks().size();
                // Drops the first five characters; for a yyyy-MM-dd string this keeps MM-dd.
                String date = task.getDays() == null ? "" : task.getDays().substring(5);
                TaskTimeLineEntity taskTime = new TaskTimeLineEntity(true, date);
                mCompleteTasks.add(taskTime);
                LogUtils.d(taskTime.toString());
                for (int i = 0; i < size; i++) {
                    CompleteTaskEntity.FinalTasksBean finalTask = task.getFinalTasks().get(i);
                    // Keeps everything from the twelfth character on; for a yyyy-MM-dd HH:mm:ss
                    // string that is the time part.
                    String time = finalTask.getDateTime() == null ? "" : finalTask.getDateTime().substring(11);
                    // For a day with three tasks, the first gets (true, false), the last gets
                    // (false, true), and the middle one uses the form without the two flags. A day
                    // with one task gets (true, true).
                    if (size > 1) {
                        int sizeIndex = size - 1;
                        if (i == 0) {
                            taskTime = new TaskTimeLineEntity(true, false, time, finalTask.getTaskName(), finalTask.getExpectedtomatocount(), finalTask.getActualtomatocount());
                        } else if (i == sizeIndex) {
                            taskTime = new TaskTimeLineEntity(false, true, time, finalTask.getTaskName(), finalTask.getExpectedtomatocount(), finalTask.getActualtomatocount());
                        } else {
                            taskTime = new TaskTimeLineEntity(time, finalTask.getTaskName(), finalTask.getExpectedtomatocount(), finalTask.getActualtomatocount());
                        }
                    } else {
                        taskTime = new TaskTimeLineEntity(true, true, time, finalTask.getTaskName(), finalTask.getExpectedtomatocount(), finalTask.getActualtomatocount());
                    }
                    mCompleteTasks.add(taskTime);
                }
            }
            // Refreshes the whole list, because the entries may have been cleared and rebuilt.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCompleteTaskFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
        // A failed first page leaves the page at 1. A failed later page ends the load-more
        // animation and rolls the page back, so the next attempt asks for the same page again.
        if (mCurrentPage > 1) {
            srRefresh.finishLoadMore();
            mCurrentPage--;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog is reused: reopening starts again from page 1.
        mCurrentPage = 1;
    }
}
