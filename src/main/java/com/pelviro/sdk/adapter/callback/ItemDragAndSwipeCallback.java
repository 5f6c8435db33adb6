/*
 * Drives drag sorting for an AbstractItemDraggableAdapter through ItemTouchHelper. Long-press
 * dragging and swiping are both off, so a drag begins only when the adapter calls startDrag. The
 * drag start, each accepted move and the release are then passed to the adapter in that order.
 */
package com.pelviro.sdk.adapter.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelviro.sdk.adapter.AbstractItemDraggableAdapter;

/**
 * ItemTouchHelper 回调：只拖动不侧滑，拖动由适配器的长按发起；只在同一 viewType 的行之间移动
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final AbstractItemDraggableAdapter mAdapter;
    /**
     * All four directions are allowed by default, so a row can also be dragged sideways;
     * setDragMoveFlags narrows this.
     */
    private int mDragMoveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

    public ItemDragAndSwipeCallback(AbstractItemDraggableAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 拖动方向，如 ItemTouchHelper.UP | ItemTouchHelper.DOWN
     */
    public void setDragMoveFlags(int dragMoveFlags) {
        mDragMoveFlags = dragMoveFlags;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so no swipe direction is ever allowed and onSwiped is not
        // reached.
        return makeMovementFlags(mDragMoveFlags, 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            mAdapter.onItemDragStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rejecting a target of another viewType keeps, for example, a row of a different layout
        // in place; only a true result leads to onMoved and so to the data move.
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos,
                        RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        mAdapter.onItemDragMoving(source, target);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        mAdapter.onItemDragEnd(viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
