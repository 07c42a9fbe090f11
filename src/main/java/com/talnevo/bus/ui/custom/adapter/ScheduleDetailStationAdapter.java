/*
 * Lists a schedule's stations as a vertical route, hiding connector parts on the first and last
 * rows, and opens the map for a tapped station. The whole ScheduleDetail must be given through
 * setDeatil before rows are tapped, because each click passes it to launchMapLine together with
 * the row position.
 */
package com.talnevo.bus.ui.custom.adapter;

import android.content.Context;
import android.view.View;

import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.model.ScheduleDetail;
import com.talnevo.bus.utils.LaunchUtils;

public class ScheduleDetailStationAdapter extends CommonAdapter<ScheduleDetail.SitesBean> {
    /**
     * Read only by the click listeners, and null until setDeatil is called.
     */
    private ScheduleDetail mDetail;

    public ScheduleDetailStationAdapter(Context context) {
        super(context, null);
    }

    public void setDeatil(ScheduleDetail detail) {
        mDetail = detail;
    }

    @Override
    protected void convert(ViewHolder holder, final ScheduleDetail.SitesBean item, final int position) {
        // The first row hides its connector points and line. The last row hides point3, and the
        // other rows show it. In a single-item list the position 0 branch wins.
        if (position == 0) {
            holder.setVisible(R.id.point1, false);
            holder.setVisible(R.id.point2, false);
            holder.setVisible(R.id.point3, true);
            holder.setVisible(R.id.line, false);
        } else if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.point1, true);
            holder.setVisible(R.id.point2, true);
            holder.setVisible(R.id.point3, false);
            holder.setVisible(R.id.line, true);
        } else {
            holder.setVisible(R.id.point1, true);
            holder.setVisible(R.id.point2, true);
            holder.setVisible(R.id.point3, true);
            holder.setVisible(R.id.line, true);
        }
        holder.setText(R.id.station_name, item.getName());
        holder.setText(R.id.time, item.getEndTime());
        // The captured position is the one at bind time, which gives launchMapLine the station's
        // index in the list.
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchMapLine(mContext, position, mDetail);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.schedule_detail_item;
    }
}
