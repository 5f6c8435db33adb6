/*
 * Shows today's tasks in a drag-and-swipe recycler with pull-to-refresh. It sends every change
 * through a TaskManagePresenter and handles the presenter's success and failure callbacks as an
 * ITaskManageView. mTaskList is the list the adapter itself displays, so callbacks clear, fill or
 * trim it and then notify the adapter; a blank TaskEntity is always appended as an end marker. A
 * drag start records a snapshot of the list and the start index. The drag end compares sort
 * numbers from that snapshot and asks the presenter to re-sort, and sortSuccess reloads the list.
 */
package com.pelviro.module.sprint.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.adapter.SprintTaskAdapter;
import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.module.sprint.mvp.presenter.TaskManagePresenter;
import com.pelviro.module.sprint.mvp.view.ITaskManageView;
import com.pelviro.module.sprint.uitl.EmptyDataUitls;
import com.pelviro.module.sprint.widget.AddTaskDialog;
import com.pelviro.module.sprint.widget.CompleteTaskDialog;
import com.pelviro.module.sprint.widget.LoadDialog;
import com.pelviro.module.sprint.widget.SoftKeyBoardListener;
import com.pelviro.module.sprint.widget.SwipeRecycler;
import com.pelviro.sdk.adapter.AbstractAdapter;
import com.pelviro.sdk.adapter.AbstractViewHolder;
import com.pelviro.sdk.adapter.callback.ItemDragAndSwipeCallback;
import com.pelviro.sdk.adapter.listener.OnItemDragListener;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日任务
 */
public class TodayTaskFragment extends SprintBaseFragment implements AddTaskDialog.AddTaskDialogListener, ITaskManageView {

    // 今日任务
    private List<TaskEntity> mTaskList;
    // 侧滑recycleView
    private SwipeRecycler rvSwipeRecycler;
    // new 添加任务的按钮
    private AppCompatImageView ivAddTask;
    // 适配器adapter
    private SprintTaskAdapter mTaskAdapter;
    // 添加任务弹框
    private AddTaskDialog mAddTask;
    // 下拉刷新
    private SwipeRefreshLayout srRefreshList;
    // 编辑任务弹框
    private AddTaskDialog mUpdateTaskDialog;
    // 任务管理Presenter
    private TaskManagePresenter mTaskManagePresenter;
    // 数据为空
    private EmptyDataUitls mDataEmpty;
    // 加载dialog
    private LoadDialog mLoadDialog;
    // 保存任务按钮
    private AppCompatButton btnSaveTask;
    // ItemTouch拖拽监听器
    private OnItemDragListener mItemDraglistener;
    // 缓存排序集合
    private List<TaskEntity> mOldTaskList;

    // 完成任务提示弹框
    private CompleteTaskDialog mTaskDialog;

    /**
     * Set by refreshData and read once, then cleared, by getTaskListSuccess, so that an empty
     * answer to a pull-to-refresh leaves the current rows on screen.
     */
    private boolean isRefresh = false;

    @Override
    public int getLayout() {
        return R.layout.fragment_sprint_today_task;
    }

    /**
     * Adapter position where the current drag started, or -1 when no snapshot is pending; written
     * at drag start, consumed at drag end and checked by sortSuccess.
     */
    private int mStartIndex = -1;


    @Override
    public void init(View view, Bundle savedInstanceState) {
        rvSwipeRecycler = view.findViewById(R.id.rv_fragment_today_task_list);
        ivAddTask = view.findViewById(R.id.iv_fragment_today_task_add);
        srRefreshList = view.findViewById(R.id.sr_fragment_today_refresh_list);
        srRefreshList.setColorSchemeColors(Color.parseColor("#0098FA"));
        mDataEmpty = new EmptyDataUitls(view, 1);

        // 设置添加任务的按钮
        ivAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open swipe menu is closed first so the dialog never opens over a
                // half-revealed row.
                rvSwipeRecycler.closeEx();
                if (mAddTask != null) {
                    mAddTask = null;
                }
                // A new add dialog is built on every tap with this fragment as its listener, so
                // its save reaches onSaveTask.
                mAddTask = new AddTaskDialog(getContext(), TodayTaskFragment.this);
                mAddTask.show();
            }
        });

        // 监听软键盘的收起,关闭添加任务的弹框
        SoftKeyBoardListener.setListener(getActivity(),
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        // Nulling both references on keyboard hide means the next add tap or title
                        // tap builds a fresh dialog instead of reusing the hidden one.
                        if (mAddTask != null && mAddTask.isShowing()) {
                            mAddTask.dismiss();
                            mAddTask = null;
                        }

                        if (mUpdateTaskDialog != null && mUpdateTaskDialog.isShowing()) {
                            mUpdateTaskDialog.dismiss();
                            mUpdateTaskDialog = null;
                        }
                    }
                });


        // 刷新监听
        srRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // 任务管理数据列表初始化
        mTaskList = new ArrayList<>();
        mOldTaskList = new ArrayList<>();
        // The adapter is given mTaskList itself, so every later clear/addAll on this list plus a
        // notify is what updates the rows; the field must not be reassigned to a new list.
        mTaskAdapter = new SprintTaskAdapter(mTaskList, rvSwipeRecycler);
        ItemDragAndSwipeCallback dragAndSwipeCallback = new ItemDragAndSwipeCallback(mTaskAdapter);
        // Only vertical drag moves are enabled; horizontal gestures are left to SwipeRecycler's
        // swipe menu.
        dragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(dragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(rvSwipeRecycler);

        mLoadDialog = new LoadDialog(getContext());
        rvSwipeRecycler.setAdapter(mTaskAdapter);
        mTaskAdapter.setRecyclerView(rvSwipeRecycler);

        mItemDraglistener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Pull-to-refresh is disabled first so that vertical dragging cannot trigger a
                // reload mid-sort. It is re-enabled when the drag ends.
                srRefreshList.setEnabled(false);
                // 如果侧滑打开不改变
                if (rvSwipeRecycler.isExpand()) {
                    return;
                }
                // 记录排序最开始的集合
                mOldTaskList.clear();
                // The copy keeps the pre-drag order, so the drag end can look up sort numbers by
                // the original positions whatever order mTaskList has by then.
                mOldTaskList.addAll(mTaskList);
                mStartIndex = pos;

                rvSwipeRecycler.setDrag(true);
                View main = ((AbstractViewHolder) viewHolder).getView(R.id.ll_item_sprint_task_content);
                LinearLayoutCompat.LayoutParams mainLayoutParams =
                        (LinearLayoutCompat.LayoutParams) main.getLayoutParams();
                // The lifted row gets a 6dp margin and screen width minus 12dp, wider than its
                // resting 12dp margin and width minus 24dp, which the drag end restores.
                mainLayoutParams.leftMargin = dp2px(6);
                mainLayoutParams.width = rvSwipeRecycler.getScreenWidth() - rvSwipeRecycler.dp2px(12);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    main.setTranslationZ(8);
                }
                main.setLayoutParams(mainLayoutParams);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                srRefreshList.setEnabled(true);
                if (rvSwipeRecycler.isExpand()) {
                    return;
                }
                View main = ((AbstractViewHolder) viewHolder).getView(R.id.ll_item_sprint_task_content);
                LinearLayoutCompat.LayoutParams mainLayoutParams =
                        (LinearLayoutCompat.LayoutParams) main.getLayoutParams();
                mainLayoutParams.leftMargin = dp2px(12);
                mainLayoutParams.width = rvSwipeRecycler.getScreenWidth() - rvSwipeRecycler.dp2px(24);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    main.setTranslationZ(0);
                }
                main.setLayoutParams(mainLayoutParams);

                // -1 means no snapshot was recorded for this drag, because it started while a
                // swipe menu was open. Each drag end uses its snapshot up and resets it to -1.
                if (mStartIndex == -1) {
                    return;
                }
                // 排序开始
                // 原位置索引
                int oldSortNum = mOldTaskList.get(mStartIndex).getSortNum();
                int newSortNum = mOldTaskList.get(pos).getSortNum();
                int id = mOldTaskList.get(mStartIndex).getId();
                // Reset before the request goes out, so the answer sees -1 in sortSuccess unless
                // another drag has started meanwhile.
                mStartIndex = -1;
                if (oldSortNum != newSortNum) {
                    // 调用接口
                    mTaskManagePresenter.sortTodayTask(oldSortNum, newSortNum, id);
                }
                // 重置关闭侧滑
                rvSwipeRecycler.setDrag(false);
            }
        };
        mTaskAdapter.enableDragItem(mItemTouchHelper);
        mTaskAdapter.setOnItemDragListener(mItemDraglistener);
        mTaskAdapter.setCompleteTaskListener(new SprintTaskAdapter.CompleteTaskListener() {
            @Override
            public void onComplete() {
                // A second complete event while the dialog is up is ignored; the dialog is created
                // once, then reused, with getData called before each show.
                if (mTaskDialog != null && mTaskDialog.isShowing()) {
                    return;
                }
                if (mTaskDialog == null) {
                    mTaskDialog = new CompleteTaskDialog(getContext());
                }
                mTaskDialog.getData();
                mTaskDialog.show();
            }
        });

        // initData creates mTaskManagePresenter, which the item-click listener below and all
        // dialog callbacks depend on.
        initData();

        mTaskAdapter.setOnItemChildClickListener(new AbstractAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(AbstractAdapter adapter, View view, int position) {
                int viewId = view.getId();
                TaskEntity task = (TaskEntity) adapter.getItem(position);
                // A title tap on a row while a swipe menu is open only closes the menu; otherwise
                // it opens the edit dialog, reusing an existing one by handing it the new task and
                // position.
                if (viewId == R.id.tv_item_sprint_task_title) {
                    if (rvSwipeRecycler.isExpand()) {
                        rvSwipeRecycler.closeEx();
                        return;
                    }
                    if (mUpdateTaskDialog == null) {
                        mUpdateTaskDialog = new AddTaskDialog(getContext(),
                                task, position, TodayTaskFragment.this);
                        mUpdateTaskDialog.show();
                    } else {
                        mUpdateTaskDialog.setTask(task, position);
                        mUpdateTaskDialog.updateTask();
                        mUpdateTaskDialog.show();
                    }

                } else if (viewId == R.id.iv_item_sprint_task_status) {
                    // 完成任务
                    mTaskManagePresenter.finishTask(task, position);
                } else if (viewId == R.id.fl_item_sprint_task_remove_click) {
                    // Move and delete pass the adapter position along so that their success
                    // callbacks can remove exactly that row.
                    mTaskManagePresenter.moveTask(task.getId(), 2, position);
                } else if (viewId == R.id.fl_item_sprint_task_delete_click) {
                    mTaskManagePresenter.deleteTask(task.getId(), position);
                }

            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // 初始化TaskPresenter并获取任务列表
        mTaskManagePresenter = new TaskManagePresenter(this);
        // Any earlier presenter is replaced; the loading dialog is shown after the request is
        // issued and is closed by getTaskListSuccess or getTaskListFailed.
        mTaskManagePresenter.getTaskList(1);

        mLoadDialog.show();
    }

    /**
     * 关闭侧滑
     */
    public void closeExtend() {
        rvSwipeRecycler.closeEx();
    }

    public void refreshData() {
        // No loading dialog here; the swipe layout's own spinner marks the reload and is stopped
        // in both list callbacks.
        isRefresh = true;

        // Covers a call made before initData has created the presenter.
        if (mTaskManagePresenter == null) {
            mTaskManagePresenter = new TaskManagePresenter(this);
        }
        mTaskManagePresenter.getTaskList(1);
    }

    @Override
    public void onSaveTask(AppCompatButton button, String content, int count) {
        // The button is stored so the failure callbacks can re-enable it; it stays disabled while
        // the request is pending, which blocks a double submit.
        btnSaveTask = button;
        button.setEnabled(false);
        mTaskManagePresenter.addTask(content, count, 1);
    }

    @Override
    public void onUpdateTask(AppCompatButton button, TaskEntity task, int itemPosition) {
        // Same pattern as onSaveTask, with the item position carried through to updateTaskSuccess.
        btnSaveTask = button;
        button.setEnabled(false);
        mTaskManagePresenter.updateTask(task, itemPosition);
    }

    @Override
    public void getTaskListSuccess(List<TaskEntity> taskList) {
        // 关闭下拉刷新
        srRefreshList.setRefreshing(false);
        closeLoading();
        // The refresh flag holds for this one answer.
        boolean refresh = isRefresh;
        isRefresh = false;
        // Example: three tasks from the server become a four-item list with the blank marker at
        // index 3.
        if (taskList != null && taskList.size() > 0) {
            taskList.add(new TaskEntity()); //添加空类用于结束标识
            mDataEmpty.showData(rvSwipeRecycler);
            // 更新列表数据
            mTaskList.clear();
            mTaskList.addAll(taskList);
            mTaskAdapter.notifyDataSetChanged();
        } else {
            // An empty answer to a pull-to-refresh returns here, keeping the rows and view state
            // already shown.
            if (refresh) {
                return;
            }
            // The rows shown are dropped and the empty view takes their place. dataEmpty adds the
            // one marker.
            mTaskList.clear();
            dataEmpty();
            mTaskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示数据为空
     */
    public void dataEmpty() {
        mTaskList.add(new TaskEntity()); //添加空类用于结束标识
        // The first empty display ever stores 1 under this key and shows the first-use view; every
        // later one calls setRandom with 3.
        int status = PreferenceUtils.getInt("first_use_today", 0);
        if (status == 0) {
            PreferenceUtils.putInt("first_use_today", 1);
            mDataEmpty.setFirstUse(rvSwipeRecycler);
        } else {
            mDataEmpty.setRandom(rvSwipeRecycler, 3);
        }

    }

    /**
     * 关闭加载模式
     */
    private void closeLoading() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    public void getTaskListFailed(ResponseResult result) {
        // On failure an empty list gets the marker and the empty view, while rows already shown
        // are kept.
        if (mTaskList.size() == 0) {
            dataEmpty();
        }
        // 关闭下拉刷新
        srRefreshList.setRefreshing(false);
        // 关闭加载状态
        closeLoading();
    }

    @Override
    public void addTaskSuccess(String message) {
        // 添加任务成功,重新调用获取任务列表
        mTaskManagePresenter.getTaskList(1);
        RingToast.showMsg(message);
    }

    @Override
    public void addTaskFailed(ResponseResult result) {
        btnSaveTask.setEnabled(true);
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void updateTaskSuccess(TaskEntity task, int itemPosition) {
        // Only the edited row is redrawn, without a reload; the dialog is then dismissed and
        // dropped so the next edit builds a new one.
        mTaskAdapter.notifyItemChanged(itemPosition);
        if (mUpdateTaskDialog != null) {
            mUpdateTaskDialog.dismiss();
            mUpdateTaskDialog = null;
        }
    }

    @Override
    public void updateTaskFailed(ResponseResult result) {
        btnSaveTask.setEnabled(true);
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void finishTaskSuccess(String message, TaskEntity task, int itemPosition) {
        // 完成任务,重新调用获取任务列表
        mTaskManagePresenter.getTaskList(1);
        RingToast.showMsg(message);
    }

    @Override
    public void finishTaskFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void moveTaskSuccess(String message, int position) {
        // 关闭侧滑
        rvSwipeRecycler.closeEx();
        RingToast.showMsg(message);
        // The row is removed by the position captured at click time; refreshView then checks
        // whether only the marker remains.
        mTaskAdapter.remove(position);
        refreshView();
    }

    private void refreshView() {
        // Size 1 means only the end marker is left: removing the last task from [task, marker]
        // leaves [marker], and the empty view is shown with 2.
        if (mTaskAdapter.getData().size() == 1) {
            mDataEmpty.setRandom(rvSwipeRecycler, 2);
        }
    }

    @Override
    public void moveTaskFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void deleteTaskSuccess(String message, int position) {
        // 关闭侧滑
        rvSwipeRecycler.closeEx();
        RingToast.showMsg(message);
        mTaskAdapter.remove(position);
        refreshView();
    }

    @Override
    public void deleteTaskFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void sortSuccess(String message) {
        // The drag end has already reset the start index, so an answer that comes during a later
        // drag leaves that drag's snapshot and rows alone; that drag's own answer reloads.
        // 排序后重新获取任务列表,更新排序号
        if (mStartIndex == -1) {
            // Reloads to pick up the new sort numbers only when no later drag holds a pending
            // snapshot.
            mTaskManagePresenter.getTaskList(1);
        }
    }

    @Override
    public void sortFailed(ResponseResult result) {
    }

    public int dp2px(int dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 6dp at density 2.75 gives
        // 16.5 + 0.5 = 17px.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
