/*
 * RecyclerView holder that caches child-view lookups by id and sends binding and clicks to one
 * Callbacks2. The adapter calls bind with each item. The row and any child view registered through
 * setItemChildViewClickListener all route clicks to onClick, which reports the clicked view and
 * the holder's current adapter position.
 */
package com.telvivo.base.lib.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 条目：查找并缓存子视图，绑定和点击交给 Callbacks2
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface Callbacks2 {
        void bind(BaseViewHolder holder, Object item);

        void onItemClick(BaseViewHolder holder, View view, int position);
    }

    private final Callbacks2 mCallbacks;
    /**
     * Id-keyed cache; a lookup that finds nothing stores null, so that id is searched again on the
     * next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView, Callbacks2 callbacks) {
        super(itemView);
        mCallbacks = callbacks;
        // The holder handles clicks on the whole row from construction on.
        itemView.setOnClickListener(this);
    }

    void bind(Object item) {
        if (mCallbacks != null) mCallbacks.bind(this, item);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View v = mViews.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            mViews.put(viewId, v);
        }
        // Unchecked cast: asking for the wrong type fails with ClassCastException at the caller's
        // assignment.
        return (V) v;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int drawableRes) {
        ImageView iv = getView(viewId);
        iv.setImageResource(drawableRes);
        return this;
    }

    public BaseViewHolder setNetImage(int viewId, String url) {
        ImageView iv = getView(viewId);
        // Glide is tied to the view's context, and into(iv) replaces any earlier request still
        // pending on this recycled view.
        Glide.with(iv.getContext()).load(url).into(iv);
        return this;
    }

    /**
     * 这些子视图的点击（以及整行的点击）都回调 onItemClick
     */
    public void setItemChildViewClickListener(int... viewIds) {
        for (int id : viewIds) {
            View v = getView(id);
            if (v != null) v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Position is read at click time, not bind time, so it reflects later inserts and
        // removals; NO_POSITION, as during a pending layout, is ignored.
        int position = getAdapterPosition();
        if (mCallbacks != null && position != RecyclerView.NO_POSITION) {
            mCallbacks.onItemClick(this, v, position);
        }
    }
}
