/*
 * Lists the other lines that stop at one station, each with its next stop and how near its bus is.
 * A tap opens that line's live info for the station set by setStationName.
 */
package com.talnevo.bus.ui.real.adapter;

import android.content.Context;
import android.view.View;

import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.ui.real.model.LineBean;
import com.talnevo.bus.utils.LaunchUtils;

/**
 * @Description: 同站路线
 */
public class SameStationAdapter extends CommonAdapter<LineBean> {

    private String stationName;

    public SameStationAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, final LineBean linesBean, int position) {

        holder.setText(R.id.line_name,linesBean.busLineName);
        holder.setText(R.id.next_station_name,"下一站"+linesBean.nextSiteName);
        // A siteCount of -1 means no vehicle and 0 means about to arrive; any other value is shown
        // as the count.
        if(linesBean.siteCount ==-1){
            holder.setText(R.id.site_count,"暂无车辆");
        }else if(linesBean.siteCount ==0){
            holder.setText(R.id.site_count,"即将到站");
        }else {
            holder.setText(R.id.site_count,"车辆到站:"+linesBean.siteCount);
        }
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchRealBusInfo(mContext,linesBean.lineId,stationName,1);
            }
        });
    }

    /**
     * Must be called before rows are tapped; until then the launch receives null for the station.
     */
    public void setStationName(String stationName){
        this.stationName = stationName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_same_station_item;
    }
}
