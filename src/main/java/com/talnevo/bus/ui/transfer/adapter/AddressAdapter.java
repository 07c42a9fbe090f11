/*
 * Shows each AMap Tip's name in a list row.
 */
package com.talnevo.bus.ui.transfer.adapter;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;

import java.util.List;

public class AddressAdapter extends CommonAdapter<Tip> {


    public AddressAdapter(Context mContext) {
        // Starts with null data until refreshView supplies a list.
        super(mContext, null);
    }

    @Override
    protected void convert(ViewHolder holder, Tip tip, int position) {
        holder.setText(R.id.address, tip.getName());

    }

    @Override
    public void refreshView(boolean isDecBean, List mDatas) {
        // Stores the given list itself and ignores isDecBean.
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.address_item;
    }
}
