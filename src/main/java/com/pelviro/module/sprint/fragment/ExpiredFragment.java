/*
 * Shows the expired-task list with pull-to-refresh, a tap-to-edit dialog and drag gestures that
 * reorder, finish or delete tasks. ExpiredTaskPresenter fetches the list and answers through
 * onExpiredTaskSuccess or onExpiredTaskFailed. TaskManagePresenter sends add, update, finish, sort
 * and delete requests, and most of their success callbacks reload the list. A task drag backs up
 * the list and shows a delete zone: a drop on the same side of the section head requests a sort,
 * and a drop across it finishes the task. A release over the zone, reported by SwipeRecycler
 * through itemMove and itemDelete, deletes the task.
 */
package com.pelviro.module.sprint.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.DraggableController;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.adapter.SprintExpiredTaskAdapter;
import com.pelviro.module.sprint.bean.entity.CollectTaskEntity;
import com.pelviro.module.sprint.bean.entity.MultiTaskEntity;
import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.module.sprint.bean.result.UpdateData;
import com.pelviro.module.sprint.mvp.presenter.ExpiredTaskPresenter;
import com.pelviro.module.sprint.mvp.presenter.TaskManagePresenter;
import com.pelviro.module.sprint.mvp.view.IExpiredTaskView;
import com.pelviro.module.sprint.mvp.view.ITaskManageView;
import com.pelviro.module.sprint.widget.AddTaskDialog;
import com.pelviro.module.sprint.widget.SoftKeyBoardListener;
import com.pelviro.module.sprint.widget.SprintTitleBar;
import com.pelviro.module.sprint.widget.SwipeRecycler;
import com.pelviro.sdk.net.response.body.ResponseResult;
import com.summ.imageselector.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for both presenters and as the edit dialog's listener. It is also the move
 * listener that showDelete hands to SwipeRecycler for the length of a task drag.
 */
public class ExpiredFragment extends SprintBaseFragment implements AddTaskDialog.AddTaskDialogListener, ITaskManageView,
        SwipeRecycler.SwipeRecyclerMoveListener, IExpiredTaskView {

    private SwipeRecycler rvSwipeRecycler;

    private LinearLayoutCompat llDeleteContainer;

    private AppCompatImageView ivDeleteIcon;

    private AppCompatTextView tvDeleteTips;

    private ItemTouchHelper mItemTouchHelper;

    private OnItemDragListener mItemDragListener;

    private DraggableController mDraggableController;

    private SprintExpiredTaskAdapter mExpiredTaskAdapter;

    private SwipeRefreshLayout srRefresh;

    // 添加 - 更新任务的 Dialog
    private AddTaskDialog mUpdateTaskDialog;

    // 保存任务的 Button
    private AppCompatRadioButton btnSaveTask;

    private TaskManagePresenter mTaskManagePresenter;

    /**
     * 拖拽起始位置的 Item 的 ViewHolder
     */
    private BaseViewHolder vhStart;

    // 删除笼子左侧坐标
    private int startX;

    // 删除笼子上侧坐标
    private int startY;

    // 删除笼子右侧坐标
    private int endX;

    // 删除笼子底部坐标
    private int endY;

    // 排序之前的集合
    private List<MultiTaskEntity> mOldTaskList;

    // 起始 position
    private int mStartPosition = -1;

    // 终点 position
    private int mEndPosition;

    /**
     * Created in initData, or lazily in refreshData when a reload is asked for before init has
     * run.
     */
    private ExpiredTaskPresenter mExpiredTaskPresenter;

    private boolean isRefresh = false;

    private SprintTitleBar tbTitleBar;

    /**
     * The parent MainTaskFragment passes its shared title bar through setTitleBar before the pages
     * are attached. onExpiredTaskSuccess and onExpiredTaskFailed use it to show or hide the batch
     * button.
     */
    public SprintTitleBar getTitleBar() {
        return tbTitleBar;
    }

    public void setTitleBar(SprintTitleBar tbTitleBar) {
        this.tbTitleBar = tbTitleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so UpdateData events reach
        // this fragment only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload it starts may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(UpdateData data) {
        refreshData();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_sprint_expired_task;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        // The layout is only assumed to exist from here on. Every handler that touches these views
        // is registered inside init.
        rvSwipeRecycler = view.findViewById(R.id.rv_fragment_sprint_expired);
        srRefresh = view.findViewById(R.id.sr_fragment_expired_refresh_list);
        srRefresh.setColorSchemeColors(Color.parseColor("#0098FA"));
        llDeleteContainer = view.findViewById(R.id.ll_fragment_expired_task_delete_container);
        ivDeleteIcon = view.findViewById(R.id.iv_fragment_expired_task_delete_icon);
        tvDeleteTips = view.findViewById(R.id.tv_fragment_expired_task_delete_tips);
        // 初始化删除模块显示的状态
        setDeleteStatus(R.drawable.ic_sprint_semicircle_normal, R.drawable.ic_sprint_task_delete, "拖动到此处删除");
        // 获取视图树改变的监听，用于动态获取视图的坐标
        llDeleteContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 删除视图控件的宽度和高度
                int width = llDeleteContainer.getWidth();
                int height = llDeleteContainer.getHeight();
                // 设置左上的 X Y 坐标
                startX = (int)llDeleteContainer.getX();
                startY = (int)llDeleteContainer.getY();
                // 设置右下的 X Y 坐标
                endX = startX + width;
                endY = startY + height;

                rvSwipeRecycler.setDelete(startX, startY, endX, endY);
            }
        });

        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }
            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard closes the edit dialog and drops it, so the next tap on a
                // row builds a fresh AddTaskDialog rather than reusing this one.
                if (mUpdateTaskDialog != null && mUpdateTaskDialog.isShowing()) {
                    mUpdateTaskDialog.dismiss();
                    mUpdateTaskDialog = null;
                }
            }
        });

        // 对排序前的 List 进行初始化
        mOldTaskList = new ArrayList<>();

        srRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        LinearLayoutManager linear = new LinearLayoutManager(getActivity());
        rvSwipeRecycler.setLayoutManager(linear);
        // Starts with no rows; onExpiredTaskSuccess fills it through setTasks.
        mExpiredTaskAdapter = new SprintExpiredTaskAdapter(null);
        mExpiredTaskAdapter.setRecyclerView(rvSwipeRecycler);

        // 创建可拖拽的 Controller
        mDraggableController = new DraggableController(mExpiredTaskAdapter);
        // 创建可滑动和拖拽的 CallBack
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback =
                new ItemDragAndSwipeCallback(mDraggableController);

        // 创建可滑动、可拖拽的 Helper
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        // The helper drives touch handling, while the DraggableController wired to it below
        // decides which rows may move and reports drag start and end to mItemDragListener.
        mItemTouchHelper.attachToRecyclerView(rvSwipeRecycler);

        rvSwipeRecycler.setAdapter(mExpiredTaskAdapter);

        mItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Kept for itemDelete, which hides this row if the drag ends over the delete zone.
                vhStart = (BaseViewHolder) viewHolder;
                // 判断拖拽的位置是否有效
                if ((pos == RecyclerView.NO_POSITION)) {
                    return;
                }
                // 判断拖拽的是标题还是正常的 Task
                MultiTaskEntity section = mExpiredTaskAdapter.getData().get(pos);
                // The section heading gets no delete area.
                if (section.getItemType() != MultiTaskEntity.ITEM_TYPE_HEAD) {
                    showDelete();
                }

                // 判断拖拽的是标题还是正常的 Task
                if (section.getItemType() == MultiTaskEntity.ITEM_TYPE_HEAD) {
                    return;
                }
                // 拖拽的是正确的 itemView ，则对现在的集合进行备份 , 并记录拖拽的起点位置
                mOldTaskList.clear();
                mOldTaskList.addAll(mExpiredTaskAdapter.getData());

                // Pull-to-refresh stays off for the whole drag. onItemDragEnd turns it back on for
                // a task drop, and itemDelete does the same for a delete.
                srRefresh.setEnabled(false);

                mStartPosition = pos;
                // Narrows the row by screen width minus 10dp, shifts it 6dp right and lifts it to
                // a Z of 8 while it is held.
                slideEffect((BaseViewHolder) viewHolder, 6, 10, 8);
            }
            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from,
                                         RecyclerView.ViewHolder target, int to) {
            }
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

                // The delete zone and its move listener go away before any checks, so even an
                // invalid drop leaves the zone hidden.
                hideDelete();
                // 判断拖拽的位置或起点位置是否有效
                if ((pos == RecyclerView.NO_POSITION) || (mStartPosition == -1)) {
                    return;
                }
                // 判断拖拽的是标题还是正常的 Task
                MultiTaskEntity section = mExpiredTaskAdapter.getData().get(pos);
                if (section.getItemType() == MultiTaskEntity.ITEM_TYPE_HEAD) {
                    return;
                }

                srRefresh.setEnabled(true);

                // 记录拖拽的结束位置
                mEndPosition = pos;
                // Restores the resting look: an 8dp left margin, screen width minus 16dp, and no
                // lift.
                slideEffect((BaseViewHolder) viewHolder, 8, 16, 0);

                // 判断是否进行了上下拖拽排序
                if (isSort(pos)) {
                    taskSort(pos);
                    mOldTaskList.clear();
                } else {
                    // 越过了分组，则将该任务标记为完成
                    mTaskManagePresenter.finishTask(section.getTaskEntity());
                }
            }
        };

        mDraggableController.enableDragItem(mItemTouchHelper);
        mDraggableController.setOnItemDragListener(mItemDragListener);

        // Runs after the adapter and the drag listener exist, so the first list result finds the
        // adapter ready and drag callbacks find mTaskManagePresenter set.
        initData();   // 初始化数据
        // 节点的点击事件
        mExpiredTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                MultiTaskEntity sectionTask = (MultiTaskEntity) adapter.getItem(position);
                TaskEntity task = sectionTask.getTaskEntity();
                if (viewId == R.id.ll_item_sprint_task_content) {
                    // A task whose status is 2 is not opened for editing; only a toast is shown.
                    if (task.getTaskStatus() == 2) {
                        RingToast.showMsg("任务已完成，不可再编辑");
                        return;
                    }
                    // The dialog is reused while it exists, given the task and position just
                    // tapped.
                    if (mUpdateTaskDialog == null) {
                        mUpdateTaskDialog = new AddTaskDialog(getContext(), task, position, ExpiredFragment.this);
                    } else {
                        mUpdateTaskDialog.setTask(task, position);
                        mUpdateTaskDialog.updateTask();
                    }
                    mUpdateTaskDialog.show();
                } else if(viewId == R.id.btn_item_sprint_task_expired_reset) {
                    // Opens the batch screen with checked_all set to true. The title bar's batch
                    // action in MainTaskFragment opens the same route without that extra.
                    ARouter.getInstance().build("/sprint/SprintBatchExpiredTaskActivity").withBoolean("checked_all", true).navigation();
                }

                // This is a separate check rather than an else branch. The view ids differ, so
                // only one of the three actions runs for a tap.
                if (viewId == R.id.iv_item_sprint_complete_task_status) {
                    mTaskManagePresenter.finishTask(task);
                }
            }
        });
    }

    /**
     * 设置删除模块的样式
     * @param container 容器的背景资源
     * @param icon 内部的图标
     * @param tips 提示语
     */
    private void setDeleteStatus(int container, int icon, String tips) {
        llDeleteContainer.setBackgroundResource(container);
        ivDeleteIcon.setImageResource(icon);
        tvDeleteTips.setText(tips);
    }

    /**
     * 显示删除模块，并设置删除模块滑动到删除坐标的监听，不设置监听的话此删除是没有作用的
     */
    private void showDelete() {
        llDeleteContainer.setVisibility(View.VISIBLE);
        rvSwipeRecycler.setMoveListener(this);
    }

    /**
     * 隐藏删除模块
     */
    private void hideDelete() {
        llDeleteContainer.setVisibility(View.GONE);
        rvSwipeRecycler.setMoveListener(null);
    }

    /**
     * 判断拖动的起点和终点是否都在分组索引的同一侧
     * @param position 拖动 Item 的 position
     * @return true: 发生了排序，false: 未发生排序
     */
    private boolean isSort(int position) {
        // The result is true only when both the start and the drop lie strictly above the head or
        // strictly below it. A position equal to the head index gives false.
        int headIndex = mExpiredTaskAdapter.getSectionHead();
        return (position < headIndex && mStartPosition < headIndex)
                || (position > headIndex && mStartPosition > headIndex);
    }

    /**
     * 首先要判断起点和终点是不是分组的索引位置，如果是则不进行排序操作
     * 如果一切正常则得到排序前后的 task，用两者的排序号和拖动 task 的 id 请求排序
     * @param position 拖动 Item 的 position
     */
    private void taskSort(int position) {
        int headIndex = mExpiredTaskAdapter.getSectionHead();
        // A drag that starts or ends on the head index itself sends no sort request.
        if (headIndex == mStartPosition || headIndex == position) {
            return;
        }
        // 得到移位前的 Task
        TaskEntity oldTask = mOldTaskList.get(mStartPosition).getTaskEntity();
        // 得到移位后的 Task
        TaskEntity newTask = mOldTaskList.get(position).getTaskEntity();
        int oldSort = oldTask.getSortNum();    // 老位置的排序号
        int newSort = newTask.getSortNum();    // 新位置的排序号
        int taskId = oldTask.getId();          // 当前拖动 entity 的 id
        // With sort numbers 5 and 2 for task 42, sortTodayTask(5, 2, 42) is sent. Equal sort
        // numbers send nothing.
        if (oldSort != newSort) {
            mTaskManagePresenter.sortTodayTask(oldSort, newSort, taskId);
        }
    }

    /**
     * 隐藏 View
     * @param viewHolder Item 的 ViewHolder
     */
    private void hideItem(BaseViewHolder viewHolder) {
        viewHolder.itemView.setVisibility(View.GONE);
    }

    /**
     * Item 滑动的效果
     * @param viewHolder Item 的 ViewHolder
     * @param leftMargin Item 滑动后的左边距
     * @param width Item 滑动后要减小的宽度
     * @param translationZ Item 滑动后的 Z 坐标
     */
    private void slideEffect(BaseViewHolder viewHolder, int leftMargin, int width, float translationZ) {
        // Only the content block inside the row is resized. The row itself keeps its size, so the
        // margin and width change inset the card. translationZ exists only from Lollipop on, and
        // older devices get the margin change alone.
        View main = viewHolder.getView(R.id.ll_item_sprint_task_content);
        LinearLayoutCompat.LayoutParams mainLayoutParams = (LinearLayoutCompat.LayoutParams) main.getLayoutParams();
        mainLayoutParams.leftMargin = dp2px(leftMargin);
        mainLayoutParams.width = DisplayHelper.getScreenWidth(getContext()) - dp2px(width);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            main.setTranslationZ(translationZ);
        main.setLayoutParams(mainLayoutParams);
    }

    public void initData() {
        // Both presenters take this fragment as their view, so their answers come back through the
        // callbacks below.
        mExpiredTaskPresenter = new ExpiredTaskPresenter(this);
        // 初始化 Presenter，获取过期任务集合
        mTaskManagePresenter = new TaskManagePresenter(this);
        mExpiredTaskPresenter.getExpiredTask();
    }

    public void refreshData() {
        isRefresh = true;
        // May be called before init, from an EventBus event or from MainTaskFragment when its page
        // is selected. The presenter is therefore created on demand, and onExpiredTaskSuccess
        // drops an answer that arrives while the adapter is still null.
        if (mExpiredTaskPresenter == null) {
            mExpiredTaskPresenter = new ExpiredTaskPresenter(this);
        }
        mExpiredTaskPresenter.getExpiredTask();
    }

    @Override
    public void onSaveTask(final AppCompatRadioButton saveButton, TaskEntity task) {
        // The button is disabled so that one tap sends one request. The reference is kept so that
        // addTaskFailed and updateTaskFailed can enable it again.
        btnSaveTask = saveButton;
        saveButton.setEnabled(false);
        String content = task.getTaskName();
        int tomatoCount = task.getExpectedTomatoCount();
        int taskType = task.getTaskRegion();
        mTaskManagePresenter.addTask(content, tomatoCount, taskType);
    }

    @Override
    public void onUpdateTask(AppCompatRadioButton updateButton, TaskEntity task, int position) {
        btnSaveTask = updateButton;
        updateButton.setEnabled(false);
        // 调用更新任务的网络请求
        mTaskManagePresenter.updateTask(task, position);
    }

    @Override
    public void getTodayTaskListSuccess(List<TaskEntity> tasks) {

    }

    @Override
    public void getTodayTaskListFailed(ResponseResult responseResult) {

    }

    @Override
    public void getCollectTaskListSuccess(CollectTaskEntity collectTaskEntity) {

    }

    @Override
    public void getCollectTaskListFailed(ResponseResult responseResult) {

    }

    @Override
    public void addTaskSuccess(String msg) {
        mExpiredTaskPresenter.getExpiredTask();
        RingToast.showMsg(msg);
    }

    @Override
    public void addTaskFailed(ResponseResult responseResult) {
        btnSaveTask.setEnabled(true);
        RingToast.showMsg(responseResult.getMessage());
    }

    @Override
    public void updateTaskSuccess(TaskEntity task, int position) {
        // The position is the row the dialog was opened for, passed through the dialog and the
        // presenter unchanged.
        mExpiredTaskAdapter.notifyItemChanged(position);
        if (mUpdateTaskDialog != null) {
            mUpdateTaskDialog.dismiss();
            mUpdateTaskDialog = null;
        }
    }

    @Override
    public void updateTaskFailed(ResponseResult responseResult) {
        btnSaveTask.setEnabled(true);
        RingToast.showMsg(responseResult.getMessage());
    }

    @Override
    public void getExpiredTaskSuccess(List<TaskEntity> tasks) {

    }

    @Override
    public void getExpiredTaskFailed(ResponseResult responseResult) {

    }

    @Override
    public void finishTaskSuccess(String msg, TaskEntity entity) {
        // The finished task's place in the list comes from the reload, not from a local change.
        mExpiredTaskPresenter.getExpiredTask();
        RingToast.showMsg(msg);
    }

    @Override
    public void finishTaskFailed(ResponseResult responseResult) {
        RingToast.showMsg(responseResult.getMessage());
    }

    @Override
    public void moveTaskSuccess(String msg) {
        // Reloads the list from the server after a move.
        refreshData();
        RingToast.showMsg(msg);
        refreshView();
    }

    private void refreshView() {
        int position = mExpiredTaskAdapter.getData().size();
    }

    @Override
    public void moveTaskFailed(ResponseResult responseResult) {
        RingToast.showMsg(responseResult.getMessage());
    }

    @Override
    public void deleteTaskSuccess(String msg) {
        mExpiredTaskPresenter.getExpiredTask();
    }

    @Override
    public void deleteTaskFailed(ResponseResult responseResult) {
        RingToast.showMsg(responseResult.getMessage());
    }

    @Override
    public void sortSuccess(String msg) {

    }

    @Override
    public void sortFailed(ResponseResult responseResult) {
        // The list goes back to the server's order.
        RingToast.showMsg(responseResult.getMessage());
        refreshData();
    }

    private void closeLoading() {
    }

    public int dp2px(int dp) {
        // Rounds to the nearest pixel: 6dp at a density of 2.75 gives 16.5 + 0.5 = 17 pixels.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void itemMove(boolean isDelete) {
        if (isDelete) {
            // The zone swaps to the pressed icon and the release-to-delete hint while the dragged
            // row is over it, and swaps back when the row leaves.
            setDeleteStatus(R.drawable.ic_sprint_semicircle_normal, R.drawable.ic_sprint_press_del_task, "松手即可删除");
        } else {
            // 拖动到删除模块时如果移出则需要将删除模块还原为初始状态
            setDeleteStatus(R.drawable.ic_sprint_semicircle_normal, R.drawable.ic_sprint_normal_del_task, "拖动到此处删除");
        }
    }

    @Override
    public void itemDelete() {

        // Refresh is turned back on first, because the early return below would otherwise leave it
        // off after a delete.
        srRefresh.setEnabled(true);

        if (mStartPosition == -1) {
            return;
        }
        // 隐藏拖拽起点的 Item 及删除模块
        hideItem(vhStart);
        hideDelete();

        // The task is read from the backup at the start position, because the drag has reordered
        // the adapter's data. The delete request sends its id as a string.
        TaskEntity task = mOldTaskList.get(mStartPosition).getTaskEntity();
        // 不进行排序了，所以直接删除
        mTaskManagePresenter.deleteTask(task.getId() + "");

        // Removed locally at once instead of waiting for deleteTaskSuccess to reload the list,
        // from the row the dragged task has moved to.
        mExpiredTaskAdapter.remove(mExpiredTaskAdapter.getData().indexOf(mOldTaskList.get(mStartPosition)));
        mOldTaskList.clear();

        // Resetting to -1 marks the drag as consumed. If onItemDragEnd runs after this, it returns
        // before sorting or finishing the deleted task.
        mStartPosition = -1;
    }

    @Override
    public void onExpiredTaskSuccess(List<TaskEntity> list) {

        if (srRefresh != null) {
            srRefresh.setRefreshing(false);
        }
        closeLoading();
        // An answer to a refresh made before init has built the list is dropped; init loads
        // again.
        if (mExpiredTaskAdapter == null) {
            return;
        }
        if (list != null) {
            // A null list keeps the rows already shown.
            mExpiredTaskAdapter.setTasks(list);
        }
        int size = mExpiredTaskAdapter.getData().size();
        // The batch action in the shared title bar is offered only while the list has at least one
        // item.
        if (size == 0) {
            tbTitleBar.showBatch(false);
        } else {
            tbTitleBar.showBatch(true);
        }
    }

    @Override
    public void onExpiredTaskFailed(ResponseResult responseResult) {
        if (mExpiredTaskAdapter == null) {
            return;
        }
        // After a failure, rows already on screen are kept, and the batch button is hidden only if
        // there are none.
        int size = mExpiredTaskAdapter.getData().size();
        if (size == 0) {
            tbTitleBar.showBatch(false);
        }
        srRefresh.setRefreshing(false);
        closeLoading();
    }
}
