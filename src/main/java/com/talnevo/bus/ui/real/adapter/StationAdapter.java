/*
 * Shows a line's stations in order with their sequence numbers, marks stations that have a vehicle
 * and highlights one selected station. A tap moves the highlight and passes the click on to the
 * listener set on the adapter.
 */
package com.talnevo.bus.ui.real.adapter;

import android.content.Context;
import android.view.View;

import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.ui.real.model.RealSiteInfo;

/**
 * @Description: 站点页面adapter
 */
public class StationAdapter extends CommonAdapter<RealSiteInfo> {

    /**
     * Starts at 0, so the first station is highlighted before any tap.
     */
    private int mSelectIndex = 0;
    public StationAdapter(Context context) {
        super(context);
    }

    public int getmSelectIndex() {
        return mSelectIndex;
    }

    /**
     * Does not redraw; the caller has to notify the adapter before the new highlight shows.
     */
    public void setSelectIndex(int mSelectIndex) {
        this.mSelectIndex = mSelectIndex;
    }

    @Override
    protected void convert(final ViewHolder holder, RealSiteInfo realSiteInfo, final int position) {
        holder.setText(R.id.sequence,realSiteInfo.stationSequence+"");
        holder.setText(R.id.site_name,realSiteInfo.name);

        if(position==0){
            holder.setVisible(R.id.bus_layout,false);
        }else {
            holder.setVisible(R.id.bus_layout,true);
        }

        if(realSiteInfo.hasVehicle){
            holder.getView(R.id.has_bus).setVisibility(View.VISIBLE);
            holder.setChecked(R.id.bus_line,true);
        }else {
            holder.getView(R.id.has_bus).setVisibility(View.INVISIBLE);
            holder.setChecked(R.id.bus_line,false);
        }

        // The number and the name both use checked state for the highlight. Rows are reused, so
        // each bind must reset that state.
        if(position==mSelectIndex){
            holder.setChecked(R.id.sequence,true);
            holder.setChecked(R.id.site_name,true);
        }else {
            holder.setChecked(R.id.sequence,false);
            holder.setChecked(R.id.site_name,false);
        }
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row is redrawn so the previously highlighted one loses its checked state.
                mSelectIndex = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, holder, position);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_site_item;
    }
}
