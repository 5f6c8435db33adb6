/*
 * Row holder that caches child views by id and keeps a reference to its adapter, set when the
 * adapter creates it. The setters find a view through getView and cast it to the type they need.
 * addOnClickListener routes child clicks to the adapter's child-click listener.
 */
package com.pelviro.sdk.adapter;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表行：缓存查找过的子 View，并把登记的子 View 点击转给适配器的监听
 */
public class AbstractViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private AbstractAdapter mAdapter;
    private View.OnClickListener mChildClick;

    public AbstractViewHolder(View view) {
        super(view);
    }

    public void setAdapter(AbstractAdapter adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A miss stores whatever findViewById returned. A null entry reads as absent, so a missing
        // id is searched again on each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment.
        return (V) view;
    }

    public void setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
    }

    /**
     * true 显示，false 隐藏且不占位
     */
    public void setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * true 显示，false 隐藏但占位
     */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
    }

    /**
     * 登记子 View 点击，回调适配器的 OnItemChildClickListener（位置为当前适配器位置）
     */
    public void addOnClickListener(int... viewIds) {
        // Built once per holder and reused for every view registered by any later call.
        if (mChildClick == null) {
            mChildClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    AbstractAdapter.OnItemChildClickListener listener = mAdapter.getOnItemChildClickListener();
                    // NO_POSITION, for example a row that is being removed, is dropped rather than
                    // passed to the listener.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemChildClick(mAdapter, v, position);
                    }
                }
            };
        }
        for (int viewId : viewIds) {
            getView(viewId).setOnClickListener(mChildClick);
        }
    }
}
