package com.cr.framework.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cr.framework.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with an item click listener; a null list counts as
 * empty. Subclasses create and bind the rows.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Clicks on a row's root view go to the item click listener with the row's current position.
     */
    protected void setListener(final ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have moved since binding.
                // NO_POSITION, seen during removal or before layout, is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Returns the live list. Changes made through it need a notify call to show.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Shows exactly the given items.
     */
    public void refreshView(List<T> datas) {
        refreshView(true, datas);
    }

    /**
     * isRefresh true replaces the items (a first page), false appends them (a further page).
     */
    public void refreshView(boolean isRefresh, List<T> datas) {
        // Appending to a null list starts a new one.
        if (isRefresh || mDatas == null) {
            // A fresh list, not clear(), so a list passed in earlier is not emptied. When
            // appending, the current list is extended in place.
            mDatas = new ArrayList<>();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Appends also redraw every row, and no item animations run.
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas = new ArrayList<>();
        notifyDataSetChanged();
    }
}
