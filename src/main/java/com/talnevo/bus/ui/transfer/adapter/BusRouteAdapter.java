/*
 * Renders each BusPath as a row showing its chain of bus line names, walking and bus distances,
 * and travel time in minutes. Distances over 1000 are split into a kilometre part and a metre
 * remainder.
 */
package com.talnevo.bus.ui.transfer.adapter;

import android.content.Context;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.RouteBusLineItem;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;

import java.util.List;

public class BusRouteAdapter extends CommonAdapter<BusPath> {

    public BusRouteAdapter(Context context) {
        super(context, null);
    }

    @Override
    public void refreshView(boolean isDecBean, List mDatas) {
        // Keeps the caller's list reference and ignores isDecBean.
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, BusPath busPath, int position) {
        String busDistance;
        String walkDistance;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < busPath.getSteps().size(); i++) {
            List<RouteBusLineItem> busLines = busPath.getSteps().get(i).getBusLines();
            // Only the first bus line of each step is used. Steps with no bus lines, such as
            // walking steps, add nothing.
            if (busLines != null && busLines.size() > 0) {
                String busLineName = busLines.get(0).getBusLineName();
                int index = busLineName.lastIndexOf("(");
                // strip the trailing "(...)" direction suffix, if any
                if (index >= 0) {
                    busLineName = busLineName.substring(0, index);
                }
                // The arrow goes before every line name but the first one written.
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(" --> ").append(busLineName);
                }else{
                    stringBuilder.append(busLineName);
                }
            }
        }

        holder.setText(R.id.bus_line, stringBuilder.toString());
        // The cast applies to the distance before the division. For example, 2350.5 gives 2
        // kilometres plus 350.5 metres, while exactly 1000.0 falls to the metres-only branch.
        if (busPath.getBusDistance() > 1000.0f) {
            busDistance = ((int) busPath.getBusDistance() / 1000) + "公里" + busPath.getBusDistance() % 1000 + "米";
        } else {
            busDistance = busPath.getBusDistance() + "米";
        }

        // Uses the same split as the bus distance, e.g. 1200.0 gives 1 kilometre plus 200.0
        // metres.
        if (busPath.getWalkDistance() > 1000.0f) {
            walkDistance = ((int) busPath.getWalkDistance() / 1000) + "公里" + busPath.getWalkDistance() % 1000 + "米";
        } else {
            walkDistance = busPath.getWalkDistance() + "米";
        }
        holder.setText(R.id.distance_walk, "步行路程:" + walkDistance);
        holder.setText(R.id.distance_total, "总路程：" + busDistance);
        // The duration divided by 60 with integer division, so 150 becomes 2 and leftover seconds
        // are dropped.
        holder.setText(R.id.time, busPath.getDuration() / 60 + "分钟");

    }

    @Override
    public int getLayoutId() {
        return R.layout.route_transfer_info_item;
    }
}
