/*
 * Callbacks for a drag sort: one at the start, one for each swap with the positions read before
 * it, and one at the end when the row is released.
 */
package com.pelviro.sdk.adapter.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖动排序监听，位置均为适配器位置
 */
public interface OnItemDragListener {

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
