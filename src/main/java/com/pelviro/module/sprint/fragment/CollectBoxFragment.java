/*
 * Fragment that shows the task collect box, the list the presenter loads with type 2.
 * TaskManagePresenter does the network work and reports back through the ITaskManageView callbacks
 * here. AddTaskDialog reports saves and edits through onSaveTask and onUpdateTask, and those
 * methods disable the dialog's button until a result arrives. The adapter shares mTaskList. Loaded
 * results get one blank TaskEntity added at the end, and an empty result is shown as a single
 * blank entry. init wires the list, the drag reordering, the swipe actions and pull-to-refresh,
 * and then calls initData to create the presenter and request the first load.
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

public class CollectBoxFragment extends SprintBaseFragment implements AddTaskDialog.AddTaskDialogListener, ITaskManageView {

    /**
     * Created on the first completion callback and then reused; getData is called before every
     * show.
     */
    private CompleteTaskDialog mTaskDialog;
    private SwipeRecycler rvSwipeRecycler;
    private AppCompatButton btnSaveTask;
    /**
     * Handed to the adapter at construction, so it is always cleared and refilled in place, never
     * replaced.
     */
    private List<TaskEntity> mTaskList;
    /**
     * Copy of mTaskList taken when a drag starts, so onItemDragEnd can read sort numbers in the
     * order from before the drag.
     */
    private List<TaskEntity> mOldTaskList;
    private SprintTaskAdapter mTaskAdapter;
    private TaskManagePresenter mTaskManagePresenter;
    private SwipeRefreshLayout srRefreshList;
    private AddTaskDialog mAddTask;
    private AddTaskDialog mUpdateTaskDialog;
    private EmptyDataUitls mDataEmpty;
    private AppCompatImageView ivAddTask;
    /**
     * Set by refreshData and cleared by the next getTaskListSuccess. An empty result from a pull
     * refresh leaves the current rows on screen.
     */
    private boolean isRefresh = false;
    private LoadDialog mLoadDialog;
    /**
     * -1 means no drag start was recorded; otherwise it is the adapter position where the current
     * drag began.
     */
    private int mStartIndex = -1;

    @Override
    public int getLayout() {
        return R.layout.fragment_sprint_collect_box;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        srRefreshList = view.findViewById(R.id.sr_fragment_collect_refresh_list);
        rvSwipeRecycler = view.findViewById(R.id.rv_fragment_collect_task_list);
        ivAddTask = view.findViewById(R.id.iv_fragment_collect_task_add);
        srRefreshList.setColorSchemeColors(Color.parseColor("#0098FA"));
        mDataEmpty = new EmptyDataUitls(view, 2);

        ivAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An open swipe menu is closed before the dialog appears.
                rvSwipeRecycler.closeEx();
                if (mAddTask != null) {
                    mAddTask = null;
                }
                // A new dialog is built on every tap, and the old reference is simply dropped.
                mAddTask = new AddTaskDialog(getContext(), CollectBoxFragment.this);
                mAddTask.show();
            }
        });

        //添加软键盘监听 当键盘隐藏时 dismiss 添加/修改任务 Dialog
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard closes whichever task dialog is open and clears its
                // reference, so the next open builds a fresh one.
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

        mTaskList = new ArrayList<TaskEntity>();
        mOldTaskList = new ArrayList<>();
        mTaskAdapter = new SprintTaskAdapter(mTaskList, rvSwipeRecycler, 1);

        //增加拖动
        ItemDragAndSwipeCallback dragAndSwipeCallback = new ItemDragAndSwipeCallback(mTaskAdapter);
        // Only vertical moves are allowed, so rows can be reordered but not dragged sideways.
        dragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(dragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(rvSwipeRecycler);

        mLoadDialog = new LoadDialog(getContext());
        rvSwipeRecycler.setAdapter(mTaskAdapter);
        mTaskAdapter.setCompleteTaskListener(new SprintTaskAdapter.CompleteTaskListener() {
            @Override
            public void onComplete() {
                // Prevents a second completion dialog from stacking over one that is already
                // visible.
                if (mTaskDialog != null && mTaskDialog.isShowing()) return;
                if (mTaskDialog == null)
                    mTaskDialog = new CompleteTaskDialog(getContext());
                mTaskDialog.getData();
                mTaskDialog.show();
            }
        });
        srRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Turned off for the whole drag so the vertical drag gesture is not taken as a
                // pull-to-refresh; it is turned back on in onItemDragEnd.
                srRefreshList.setEnabled(false);
                // With a swipe menu open, no copy or start index is recorded. The matching drag
                // end then sends no sort request.
                if (rvSwipeRecycler.isExpand()) {
                    return;
                }
                mOldTaskList.clear();
                mOldTaskList.addAll(mTaskList);
                mStartIndex = pos;
                rvSwipeRecycler.setDrag(true);
                View main = ((AbstractViewHolder) viewHolder).getView(R.id.ll_item_sprint_task_content);
                LinearLayoutCompat.LayoutParams mainLayoutParams = (LinearLayoutCompat.LayoutParams) main.getLayoutParams();
                // The dragged row is widened and raised. At density 2.0, dp2px(6) = (int)(12.5) =
                // 12 px of left margin, and onItemDragEnd restores 12 dp and the narrower width.
                mainLayoutParams.leftMargin = dp2px(6);
                mainLayoutParams.width = rvSwipeRecycler.getScreenWidth() - rvSwipeRecycler.dp2px(12);
                // translationZ is only available from API 21.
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
                LinearLayoutCompat main = ((AbstractViewHolder) viewHolder).getView(R.id.ll_item_sprint_task_content);
                LinearLayoutCompat.LayoutParams mainLayoutParams = (LinearLayoutCompat.LayoutParams) main.getLayoutParams();
                mainLayoutParams.leftMargin = dp2px(12);
                mainLayoutParams.width = rvSwipeRecycler.getScreenWidth() - rvSwipeRecycler.dp2px(24);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    main.setTranslationZ(0);
                }
                main.setLayoutParams(mainLayoutParams);
                // No start index was recorded, so no sort request is sent.
                if (mStartIndex == -1) return;
                // Both sort numbers come from the copy taken at drag start. For example, moving
                // the row at index 0 (sort 5) to index 2 (sort 3) sends sortCollectTask(5, 3, id).
                // A drop back onto the starting slot gives equal numbers and sends nothing.
                int oldSort = mOldTaskList.get(mStartIndex).getSortNum();
                int newSort = mOldTaskList.get(pos).getSortNum();
                int taskId = mOldTaskList.get(mStartIndex).getId();
                // Reset before the request is sent, so sortSuccess sees -1 and reloads the list.
                mStartIndex = -1;
                if (oldSort != newSort) {
                    mTaskManagePresenter.sortCollectTask(oldSort, newSort, taskId);
                }

                rvSwipeRecycler.setDrag(false);
            }
        };
        mTaskAdapter.enableDragItem(mItemTouchHelper);
        mTaskAdapter.setOnItemDragListener(listener);

        // Creates mTaskManagePresenter, which the click handlers and dialog callbacks below depend
        // on, and requests the first load.
        initData();

        mTaskAdapter.setOnItemChildClickListener(new AbstractAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(AbstractAdapter adapter, View view, int position) {
                int viewId = view.getId();
                TaskEntity task = (TaskEntity) adapter.getItem(position);
                if (viewId == R.id.tv_item_sprint_task_title) {
                    // A tap on the title while a swipe menu is open only closes the menu.
                    if (rvSwipeRecycler.isExpand()) {
                        rvSwipeRecycler.closeEx();
                        return;
                    }
                    if (mUpdateTaskDialog != null) {
                        mUpdateTaskDialog = null;
                    }
                    mUpdateTaskDialog = new AddTaskDialog(getContext(), task, position, CollectBoxFragment.this);
                    mUpdateTaskDialog.show();
                } else if (viewId == R.id.iv_item_sprint_task_status) {
                    mTaskManagePresenter.finishTask(task, position);
                } else if (viewId == R.id.fl_item_sprint_task_remove_click) {
                    // The position is passed through so moveTaskSuccess can remove that row
                    // without reloading the list.
                    mTaskManagePresenter.moveTask(task.getId(), 1, position);
                } else if (viewId == R.id.fl_item_sprint_task_delete_click) {
                    mTaskManagePresenter.deleteTask(task.getId(), position);
                }
            }
        });
    }

    public void initData() {
        // Loads only while the list is still empty, so a repeat call after data has arrived does
        // nothing. refreshData forces a reload.
        if (mTaskList != null && mTaskList.size() == 0) {
            mTaskManagePresenter = new TaskManagePresenter(this);
            mTaskManagePresenter.getTaskList(2);
        }
    }

    public void closeExtend() {
        rvSwipeRecycler.closeEx();
    }

    public void refreshData() {
        // Covers a refresh that arrives before initData has created the presenter.
        if (mTaskManagePresenter == null) {
            mTaskManagePresenter = new TaskManagePresenter(this);
        }
        isRefresh = true;
        mTaskManagePresenter.getTaskList(2);
    }

    @Override
    public void onSaveTask(AppCompatButton saveButton, String content, int tomatoCount) {
        // The button is kept so addTaskFailed or updateTaskFailed can enable it again.
        btnSaveTask = saveButton;
        btnSaveTask.setEnabled(false);
        mTaskManagePresenter.addTask(content, tomatoCount, 2);
    }

    @Override
    public void onUpdateTask(AppCompatButton updateButton, TaskEntity task, int position) {
        btnSaveTask = updateButton;
        btnSaveTask.setEnabled(false);
        mTaskManagePresenter.updateTask(task, position);
    }

    @Override
    public void addTaskSuccess(String msg) {
        // After an add, the whole list is reloaded instead of the new task being inserted locally.
        mTaskManagePresenter.getTaskList(2);
        if (mAddTask != null) {
            mAddTask.dismiss();
            mAddTask = null;
        }
        RingToast.showMsg(msg);
    }

    @Override
    public void addTaskFailed(ResponseResult result) {
        btnSaveTask.setEnabled(true);
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void moveTaskSuccess(String msg, int position) {
        rvSwipeRecycler.closeEx();
        RingToast.showMsg(msg);
        // The row is removed locally, and refreshView then switches to the empty view if only the
        // trailing blank entry is left.
        mTaskAdapter.remove(position);
        refreshView();
    }

    @Override
    public void moveTaskFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void deleteTaskSuccess(String msg, int position) {
        rvSwipeRecycler.closeEx();
        RingToast.showMsg(msg);
        mTaskAdapter.remove(position);
        refreshView();
    }

    @Override
    public void deleteTaskFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void sortSuccess(String msg) {
        // Reloads the server order only when no drag start is recorded; onItemDragEnd clears the
        // index before sending, so this normally reloads.
        if (mStartIndex == -1) {
            mTaskManagePresenter.getTaskList(2);
        }
    }

    @Override
    public void sortFailed(ResponseResult result) {
    }

    @Override
    public void getTaskListSuccess(List<TaskEntity> tasks) {
        srRefreshList.setRefreshing(false);
        closeLoading();
        // The flag is read and cleared first, so the early return below cannot leave it set for
        // the next load.
        boolean refresh = isRefresh;
        isRefresh = false;
        if (tasks != null && tasks.size() > 0) {
            // A blank entry is added after the real tasks, so 3 tasks become 4 adapter items.
            // refreshView treats a size of 1 as meaning only this entry is left.
            tasks.add(new TaskEntity());
            mDataEmpty.showData(rvSwipeRecycler);
            mTaskList.clear();
            mTaskList.addAll(tasks);
            mTaskAdapter.notifyDataSetChanged();
        } else {
            // An empty result from a pull refresh keeps the rows already shown.
            if (refresh) {
                return;
            }
            mTaskList.clear();
            dataEmpty();
            mTaskAdapter.notifyDataSetChanged();
        }
    }

    public void dataEmpty() {
        // Acts only on an empty list and adds the single blank entry. The first time this runs, it
        // shows the first-use view and stores 1 under "first_use_collect"; after that it shows
        // setRandom.
        if (mTaskList.size() == 0) {
            mTaskList.add(new TaskEntity());
            int firstUse = PreferenceUtils.getInt("first_use_collect", 0);
            if (firstUse == 0) {
                PreferenceUtils.putInt("first_use_collect", 1);
                mDataEmpty.setFirstUse(rvSwipeRecycler);

            } else {
                mDataEmpty.setRandom(rvSwipeRecycler, 2);
            }
        }
    }

    private void closeLoading() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    private void refreshView() {
        // A size of 1 means only the trailing blank entry remains.
        if (mTaskAdapter.getData().size() == 1) {
            mDataEmpty.setRandom(rvSwipeRecycler, 2);
        }
    }

    @Override
    public void getTaskListFailed(ResponseResult result) {
        // A failed load shows the empty state only when nothing has been loaded yet, so an
        // existing list stays on screen.
        if (mTaskList.size() == 0) {
            dataEmpty();
        }
        srRefreshList.setRefreshing(false);
        closeLoading();
    }

    @Override
    public void finishTaskSuccess(String msg, TaskEntity task, int position) {
        mTaskManagePresenter.getTaskList(2);
        RingToast.showMsg(msg);
    }

    @Override
    public void finishTaskFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }

    @Override
    public void updateTaskSuccess(TaskEntity task, int position) {
        // Only the edited row is redrawn; the list is not reloaded.
        mTaskAdapter.notifyItemChanged(position);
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

    public int dp2px(int dp) {
        /***
         * dp => px
         */
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5
        // + 0.5 = 17.
        return (int) (dp * scale + 0.5f);
    }

}
