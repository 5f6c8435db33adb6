/*
 * Adds drag sorting to the base adapter. Once an ItemTouchHelper is supplied, each bound row
 * starts a drag on long press. The helper's callback then reports the start, each move and the end
 * back here, where the list is reordered and the optional drag listener is told.
 */
package com.pelviro.sdk.adapter;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelviro.sdk.adapter.listener.OnItemDragListener;

import java.util.List;

/**
 * 可拖动排序的适配器：长按一行开始拖动，拖动中移动数据并通知列表
 */
public abstract class AbstractItemDraggableAdapter<T, K extends AbstractViewHolder> extends AbstractAdapter<T, K> {

    private ItemTouchHelper mItemTouchHelper;
    private OnItemDragListener mOnItemDragListener;

    public AbstractItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        // Rows bound before enableDragItem get no long-click listener until they are bound again.
        if (mItemTouchHelper != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemTouchHelper.startDrag(holder);
                    return true;
                }
            });
        }
    }

    /**
     * 开启长按拖动，itemTouchHelper 须已 attach 到列表
     */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        mItemTouchHelper = itemTouchHelper;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
        }
    }

    /**
     * source 移到 target 的位置：数据随之移动，其间的行依次让位
     */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Removing and then inserting at the target index shifts the rows in between. For example,
        // moving from 1 to 3 in [a,b,c,d] gives [a,c,d,b], and notifyItemMoved(1, 3) describes
        // that same single move.
        getData().add(to, getData().remove(from));
        notifyItemMoved(from, to);
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            // Reached from the callback's clearView once the row is released, so the position
            // reported is the one after every move.
            mOnItemDragListener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
        }
    }
}
