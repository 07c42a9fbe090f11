/*
 * Shows the three message kinds with unread badges taken from the unread_info extra. configView
 * wires each row to open() and draws the badges; open() zeroes that kind's count in the in-memory
 * object, redraws, and launches the list for that kind. A missing extra leaves unreadInfo null,
 * which hides every badge.
 */
package com.talnevo.bus.ui.real;

import android.view.View;
import android.widget.TextView;

import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.NotifyInfo;
import com.talnevo.bus.model.UnreadNotifyInfo;
import com.talnevo.bus.utils.LaunchUtils;

/**
 * 消息中心：订单、互动、公告三类消息及其未读数（extra unread_info，可能为空），点一类打开列表。
 */
public class NotifyActivity extends HeadActivity {
    private UnreadNotifyInfo unreadInfo;
    private TextView orderCount;
    private TextView interactCount;
    private TextView noticeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify;
    }

    @Override
    public void initData() {
        unreadInfo = (UnreadNotifyInfo) getIntent().getSerializableExtra("unread_info");
    }

    @Override
    public void configView() {
        setTitle("消息中心");
        orderCount = findViewById(R.id.order_count);
        interactCount = findViewById(R.id.interact_count);
        noticeCount = findViewById(R.id.notice_count);
        findViewById(R.id.notify_order).setOnClickListener(v -> open(NotifyInfo.TYPE_ORDER));
        findViewById(R.id.notify_interact).setOnClickListener(v -> open(NotifyInfo.TYPE_INTERACT));
        findViewById(R.id.notify_notice).setOnClickListener(v -> open(NotifyInfo.TYPE_NOTICE));
        showCounts();
    }

    @Override
    public void requestData() {
    }

    /**
     * Opening a kind reads it, so its badge is cleared here.
     */
    private void open(int type) {
        if (unreadInfo != null) {
            if (type == NotifyInfo.TYPE_ORDER) {
                // The count changes only in this object; this method sends no request.
                unreadInfo.orderCount = 0;
            } else if (type == NotifyInfo.TYPE_INTERACT) {
                unreadInfo.interactCount = 0;
            } else {
                // Any type other than order or interact is treated as notice.
                unreadInfo.noticeCount = 0;
            }
            showCounts();
        }
        LaunchUtils.launchNotifyList(mContext, type);
    }

    private void showCounts() {
        setCount(orderCount, unreadInfo == null ? 0 : unreadInfo.orderCount);
        setCount(interactCount, unreadInfo == null ? 0 : unreadInfo.interactCount);
        setCount(noticeCount, unreadInfo == null ? 0 : unreadInfo.noticeCount);
    }

    /**
     * A count of 0 or below hides the badge; above 99 the text is capped, so 150 shows 99+ while 7
     * shows 7.
     */
    private void setCount(TextView countView, int count) {
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countView.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
