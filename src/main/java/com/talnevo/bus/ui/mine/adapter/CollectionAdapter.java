/*
 * Binds saved-route rows in a RecyclerView. Each CollectionInfo fills a name, a labelled
 * first-to-last time range and a labelled start-to-terminal direction. A tap on the row opens one
 * of two screens, chosen by the route's lineType.
 */
package com.talnevo.bus.ui.mine.adapter;

import android.content.Context;
import android.view.View;

import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.model.CollectionInfo;
import com.talnevo.bus.utils.LaunchUtils;

public class CollectionAdapter extends CommonAdapter<CollectionInfo> {

    public CollectionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.collection_list_item;
    }

    @Override
    protected void convert(final ViewHolder holder, final CollectionInfo collectionInfo, int position) {
        holder.setText(R.id.name, collectionInfo.lineName);
        holder.setText(R.id.time, "时间：" + collectionInfo.firstTime + " - " + collectionInfo.lastTime);
        holder.setText(R.id.station, "方向：" + collectionInfo.startingStation + " - " + collectionInfo.terminalStation);
        // The listener captures this row's CollectionInfo and is set again on each bind, so a
        // recycled row opens the line it now shows.
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lineType 0 opens the schedule detail for lineId. Any other value opens the
                // real-time bus screen with the fixed extra arguments shown.
                if (collectionInfo.lineType == 0) {
                    LaunchUtils.launchScheduleDetai(mContext, collectionInfo.lineId);
                } else {
                    LaunchUtils.launchRealBusInfo(mContext, collectionInfo.lineId, "", 1);
                }
            }
        });
    }
}
