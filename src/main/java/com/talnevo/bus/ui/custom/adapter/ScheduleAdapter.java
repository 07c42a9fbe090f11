/*
 * Renders schedule list rows with times, end stations, route name, fare and a joined list of
 * stops, and opens the schedule detail screen for the row's scheduleId on tap.
 */
package com.talnevo.bus.ui.custom.adapter;

import android.content.Context;
import android.view.View;

import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.model.ScheduleListItem;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.List;

public class ScheduleAdapter extends CommonAdapter<ScheduleListItem> {

    public ScheduleAdapter(Context context, List<ScheduleListItem> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, final ScheduleListItem item, int position) {
        holder.setText(R.id.start_time, item.startTime);
        holder.setText(R.id.end_time, item.endTime);
        holder.setText(R.id.start_station, item.startingStation);
        holder.setText(R.id.end_station, item.terminalStation);
        holder.setText(R.id.line_name, item.routeName);
        // Prefixes a full-width yen sign to the raw fare value.
        holder.setText(R.id.line_price, "￥" + item.fare);
        // Joins the sites with dashes and no leading separator: sites A, B, C give "A-B-C", a
        // single site gives just that site, and an empty list gives an empty string.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < item.sites.size(); i++) {
            if (i == 0) {
                names.append(item.sites.get(i));
            } else {
                names.append("-");
                names.append(item.sites.get(i));
            }
        }
        holder.setText(R.id.station_name, names.toString());
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchScheduleDetai(mContext, item.scheduleId);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_schedule;
    }
}
