/*
 * Base RecyclerView adapter over a caller-owned list. Every row inflates the same layout, and its
 * holder is created by reflection from the subclass's declared ViewHolder type and linked back to
 * this adapter. Binding is left to convert. Child-view clicks registered in the holder reach the
 * listener stored here, which the holder reads through a package-private getter.
 */
package com.pelviro.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 列表适配器基类：持有调用方传入的数据集合（不复制，调用方修改后自行 notify），每行由 convert 绑定
 */
public abstract class AbstractAdapter<T, K extends AbstractViewHolder> extends RecyclerView.Adapter<K> {

    private final int mLayoutResId;
    private final List<T> mData;
    private RecyclerView mRecyclerView;
    private OnItemChildClickListener mOnItemChildClickListener;

    public AbstractAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data;
    }

    /**
     * 绑定一行数据
     */
    protected abstract void convert(K helper, T item);

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        K holder = createHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    /**
     * 按子类声明的 ViewHolder 类型创建实例；未声明子类型时用 AbstractViewHolder
     */
    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        // Walks up from the runtime class, checking each generic superclass's type arguments; the
        // first argument that is a Class subtype of AbstractViewHolder is built through its public
        // (View) constructor. For example, class A extends AbstractAdapter<Task, TaskHolder>
        // yields new TaskHolder(view). Arguments that are type variables are not Class instances,
        // so such adapters fall back to a plain AbstractViewHolder.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (arg instanceof Class && AbstractViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        return (K) ((Class<?>) arg).getConstructor(View.class).newInstance(view);
                    } catch (Exception e) {
                        // A missing public (View) constructor, or one that throws, surfaces here
                        // as an IllegalStateException when the row is created.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return (K) new AbstractViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * 删除一行并通知列表
     */
    public void remove(int position) {
        // This removes from the shared list itself, so the position must be in range or
        // List.remove throws before notify runs.
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /**
     * 行内子 View 点击（子 View 由 AbstractViewHolder.addOnClickListener 登记）
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(AbstractAdapter adapter, View view, int position);
    }
}
