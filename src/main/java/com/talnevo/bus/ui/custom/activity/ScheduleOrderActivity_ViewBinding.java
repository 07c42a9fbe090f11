/*
 * Connects ScheduleOrderActivity to its layout: five TextViews are found by id and stored in the
 * activity's fields, and clicks on the submit view are routed to onViewClicked. unbind clears
 * those fields and the listener, and it throws if it is called a second time.
 */
package com.talnevo.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class ScheduleOrderActivity_ViewBinding implements Unbinder {
    private ScheduleOrderActivity target;

    /**
     * Holds the submit view separately so unbind can remove its listener after the field on the
     * activity is cleared.
     */
    private View viewSubmitOrder;

    @UiThread
    public ScheduleOrderActivity_ViewBinding(ScheduleOrderActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScheduleOrderActivity_ViewBinding(final ScheduleOrderActivity target, View source) {
        this.target = target;

        View view;
        target.routeName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
        target.routePrice = Utils.findRequiredViewAsType(source, R.id.route_price, "field 'routePrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submit_order, "field 'submitOrder' and method 'onViewClicked'");
        target.submitOrder = Utils.castView(view, R.id.submit_order, "field 'submitOrder'", TextView.class);
        viewSubmitOrder = view;
        // Filters out taps that come in quick succession before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.upStationName = Utils.findRequiredViewAsType(source, R.id.up_station_name, "field 'upStationName'", TextView.class);
        target.downStationName = Utils.findRequiredViewAsType(source, R.id.down_station_name, "field 'downStationName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail the null check above.
        this.target = null;

        target.routeName = null;
        target.routePrice = null;
        target.submitOrder = null;
        target.upStationName = null;
        target.downStationName = null;

        viewSubmitOrder.setOnClickListener(null);
        viewSubmitOrder = null;
    }
}
