/*
 * Shows one bus line name per row. It serves both the search results and the saved history list.
 */
package com.talnevo.bus.ui.real.adapter;

import android.content.Context;

import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.model.BusSearchModel;

import java.util.List;

/**
 * @Description: 实时界面搜索线路适配器
 */
public class SearchBusAdapter extends CommonAdapter<BusSearchModel> {
    public SearchBusAdapter(Context context) {
        super(context);
    }

    /**
     * Starts from a given list, as the history list does; the other constructor starts empty.
     */
    public SearchBusAdapter(Context context, List<BusSearchModel> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BusSearchModel busSearchModel, int position) {
        holder.setText(R.id.station_name, busSearchModel.busLineName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_bus_item;
    }
}
