/*
 * Butter Knife binding for the order detail screen. The one-argument constructor uses the
 * activity's decor view. The two-argument one looks up all eleven TextViews by id and stores them
 * on the activity, and unbind clears them again.
 */
package com.talnevo.bus.ui.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        // target is kept so that unbind can reach the same activity later.
        this.target = target;

        // Each lookup throws if its id is absent from source or is not a TextView, and the field
        // name goes into the message. The layout must therefore contain every id below.
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
        target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
        target.scheduleName = Utils.findRequiredViewAsType(source, R.id.schedule_name, "field 'scheduleName'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.upStationName = Utils.findRequiredViewAsType(source, R.id.up_station_name, "field 'upStationName'", TextView.class);
        target.downStationName = Utils.findRequiredViewAsType(source, R.id.down_station_name, "field 'downStationName'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.isBill = Utils.findRequiredViewAsType(source, R.id.is_bill, "field 'isBill'", TextView.class);
        target.payMode = Utils.findRequiredViewAsType(source, R.id.pay_mode, "field 'payMode'", TextView.class);
        target.payStatus = Utils.findRequiredViewAsType(source, R.id.pay_status, "field 'payStatus'", TextView.class);
        target.buyTime = Utils.findRequiredViewAsType(source, R.id.buy_time, "field 'buyTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its view tree. A later setData
        // call would then hit a null field.
        target.orderNumber = null;
        target.orderStatus = null;
        target.scheduleName = null;
        target.time = null;
        target.upStationName = null;
        target.downStationName = null;
        target.price = null;
        target.isBill = null;
        target.payMode = null;
        target.payStatus = null;
        target.buyTime = null;
    }
}
