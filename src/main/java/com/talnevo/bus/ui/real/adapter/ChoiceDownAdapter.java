/*
 * Lists a line's stations so the user can pick where to get off. The boarding station at upIndex
 * carries the up icon, and the station picked carries the down icon.
 */
package com.talnevo.bus.ui.real.adapter;

import android.content.Context;
import android.view.View;

import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.ui.real.model.RealSiteInfo;

import java.util.List;

/**
 * @Description: 选择下车
 */
public class ChoiceDownAdapter extends CommonAdapter<RealSiteInfo> {

    /**
     * Stays -1 until a station is picked; callers read it through getSelectPosition.
     */
    private int selectPosition = -1;
    private final int upIndex;

    public ChoiceDownAdapter(Context context,int upIndex, List<RealSiteInfo> datas) {
        super(context, datas);
        this.upIndex = upIndex;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    protected void convert(ViewHolder holder, RealSiteInfo realSiteInfo, final int position) {
        if(position==upIndex){
            holder.setInvisible(R.id.image_state,false);
            holder.setImageResource(R.id.image_state,R.mipmap.icon_up);
        }else if (selectPosition!=-1&&position==selectPosition){
            holder.setInvisible(R.id.image_state,false);
            holder.setImageResource(R.id.image_state,R.mipmap.icon_down);
        }else {
            holder.setInvisible(R.id.image_state,true);
        }
        holder.setText(R.id.station_name,realSiteInfo.name);
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stations after the boarding one can be picked. With upIndex 3, taps on
                // positions 0 to 3 show a warning, while a tap on 5 sets selectPosition to 5 and
                // redraws every row so the old icon clears.
                if(position<=upIndex){
                    ToastUtils.showToast(mContext,"下车站不可在上车站之前！");
                }else {
                    selectPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_choice_down_item;
    }
}
