/*
 * Uses a single layout for every row and ignores viewType. Each holder gets the base class's click
 * listener once, at creation, and binding hands the item at the position to convert.
 */
package com.cr.framework.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cr.framework.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter: every row inflates getLayoutId() and is bound by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context) {
        this(context, null);
    }

    public CommonAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public abstract int getLayoutId();

    protected abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching applies the parent's layout params and
        // leaves attaching to RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // Done once per holder rather than on every bind; the listener reads the position at click
        // time.
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only called for positions below getItemCount, which is 0 when the list is null.
        convert(holder, mDatas.get(position), position);
    }
}
