/*
 * Generic RecyclerView adapter over one list of items; subclasses create holders, and binding goes
 * through BaseViewHolder.bind. Every mutation replaces or edits the list and then calls
 * notifyDataSetChanged, so all rows are redrawn. getItemDecoration wraps the overridable
 * getItemOffsets so a subclass can add its spacing to the RecyclerView.
 */
package com.telvivo.base.lib.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：数据 + BaseViewHolder，条目间距由 getItemOffsets 配置
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public enum AddType {
        FIRST, LAST
    }

    protected Context mContext;
    /**
     * Null until setData or addData; getItemCount reports 0 meanwhile, but getData(int) and
     * removeData would throw.
     */
    private List<T> mData;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    /**
     * 条目间距，配合 getItemDecoration() 使用
     */
    protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each getItemDecoration call returns a new decoration, and RecyclerView adds up
                // the insets of all decorations, so adding two doubles the spacing.
                BaseAdapter.this.getItemOffsets(outRect, view, parent, state);
            }
        };
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(getData(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getData(int position) {
        return mData.get(position);
    }

    public void setData(List<T> data) {
        // The caller's list is kept by reference, so addData and removeData edit that same list in
        // place.
        mData = data;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        addData(AddType.LAST, items);
    }

    public void addData(AddType type, List<T> items) {
        if (items == null) return;
        if (mData == null) mData = new ArrayList<>();
        if (type == AddType.FIRST) {
            // FIRST inserts the batch at the top in its own order: adding [a,b] to [c] gives
            // [a,b,c].
            mData.addAll(0, items);
        } else {
            mData.addAll(items);
        }
        // A full refresh rather than range notifications, so rows do not animate in.
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }
}
