/*
 * Draws one reminder per row. Line and stop names, the reminder text looked up by siteDiff, the
 * weekday text and the time window come from RemindInfo. Row taps open the edit screen directly.
 * Switch taps and long presses pass the row position to the OnRemindListener, which does the
 * toggling and deleting.
 */
package com.talnevo.bus.ui.remind.adapter;

import android.content.Context;
import android.view.View;

import com.cr.framework.utils.CalendarUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.ui.remind.OnRemindListener;
import com.talnevo.bus.ui.remind.model.RemindInfo;
import com.talnevo.bus.utils.LaunchUtils;

/**
 * 上车提醒列表：点击编辑，长按删除，开关启用或停用。
 */
public class RemindListAdapter extends CommonAdapter<RemindInfo> {

    /**
     * May be null; switch taps and long presses then do nothing.
     */
    private OnRemindListener mOnRemindListener;

    public RemindListAdapter(Context context) {
        super(context);
    }

    public void setOnRemindListener(OnRemindListener onRemindListener) {
        this.mOnRemindListener = onRemindListener;
    }

    @Override
    protected void convert(ViewHolder holder, final RemindInfo remindInfo, final int position) {
        holder.setText(R.id.line_name, remindInfo.lineName);
        holder.setText(R.id.station_name, remindInfo.siteName);
        String[] remind = mContext.getResources().getStringArray(R.array.remind);
        // With a three-entry R.array.remind, siteDiff 0 to 2 show their entry, while 3 or -1 show
        // an empty text.
        holder.setText(R.id.station_count, remindInfo.siteDiff >= 0 && remindInfo.siteDiff < remind.length ? remind[remindInfo.siteDiff] : "");
        holder.setText(R.id.cycle, remindInfo.remindTypeDesc);
        CalendarUtils calendarUtils = CalendarUtils.getInstance();
        // Start and end each pass through get2Time and are joined with " - ".
        holder.setText(R.id.time, calendarUtils.get2Time(calendarUtils.getCalendar(remindInfo.startTime))
                + " - " + calendarUtils.get2Time(calendarUtils.getCalendar(remindInfo.endTime)));
        holder.setChecked(R.id.remind_switch, remindInfo.isEnable);
        // The switch flips itself on tap; the activity sends the toggle, updates isEnable when the
        // server confirms and redraws the rows either way.
        holder.setOnClickListener(R.id.remind_switch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRemindListener != null)
                    mOnRemindListener.onSwitchButtonClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits need no listener; the tapped RemindInfo goes straight to the save screen.
                LaunchUtils.launchRemindSave(mContext, remindInfo);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnRemindListener != null)
                    mOnRemindListener.onItemLongCLick(position);
                // Returning true consumes the long press, so the row's click does not also open
                // the edit screen.
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_remind_list;
    }
}
