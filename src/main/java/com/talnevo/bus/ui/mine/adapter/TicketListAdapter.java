/*
 * Binds purchased tickets into a RecyclerView list. Each TicketInfo fills a buy time, a
 * boarding-to-alighting station route, and labelled time, trip, departure, plate number and type
 * fields. Tapping a row opens the ticket code screen for that ticket.
 */
package com.talnevo.bus.ui.mine.adapter;

import android.content.Context;
import android.view.View;

import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.model.TicketInfo;
import com.talnevo.bus.utils.LaunchUtils;

public class TicketListAdapter extends CommonAdapter<TicketInfo> {

    public TicketListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ticket_mine_item;
    }

    @Override
    protected void convert(ViewHolder holder, final TicketInfo ticketInfo, int position) {
        holder.setText(R.id.ticket_buy_time, ticketInfo.getBuyTime());
        // The boarding and alighting stations are joined by a fixed run of dashes. A null station
        // appears as the text null, as Java string concatenation does.
        holder.setText(R.id.route_name, ticketInfo.getUpStaion() + "------" + ticketInfo.getDownStaion());
        holder.setText(R.id.ticket_time, "时间：" + ticketInfo.getTime());
        holder.setText(R.id.schedule_name, "车次：" + ticketInfo.getScheduleName());
        holder.setText(R.id.schedule_time,"发车时间：" + ticketInfo.getScheduleTime());
        holder.setText(R.id.bus_number,"车牌号：" + ticketInfo.getNumber());
        holder.setText(R.id.ticket_type,"类型：" + ticketInfo.getTicketType());
        // The code screen gets the whole TicketInfo, not just an id.
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchTicketCode(mContext, ticketInfo);
            }
        });
    }

}
