/*
 * Fills each station row with the stop's 1-based sequence number and name, in the order of the
 * list given to the adapter.
 */
package com.talnevo.bus.ui.remind.adapter;

import android.content.Context;

import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.ui.real.model.RealSiteInfo;

/**
 * 上车提醒选择站点：线路的站点按顺序列出，点击一行由基类交给OnItemClickListener。
 */
public class RemindStationAdapter extends CommonAdapter<RealSiteInfo> {

    public RemindStationAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, RealSiteInfo realSiteInfo, int position) {
        // The int is joined with "" so the row shows the sequence as text, e.g. 3 becomes "3".
        holder.setText(R.id.sequence, realSiteInfo.stationSequence + "");
        holder.setText(R.id.station_name, realSiteInfo.name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_remind_station;
    }
}
