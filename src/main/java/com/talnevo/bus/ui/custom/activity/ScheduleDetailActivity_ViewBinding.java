/*
 * Connects ScheduleDetailActivity to its layout: the constructor looks up seven views by id,
 * stores them in the activity's fields, and routes clicks on the buy view to onViewClicked. unbind
 * reverses this by nulling each field and removing the listener, so binding must happen after the
 * layout is set, and unbinding at most once.
 */
package com.talnevo.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class ScheduleDetailActivity_ViewBinding implements Unbinder {
    private ScheduleDetailActivity target;

    /**
     * Kept apart from the activity's buyTV field so unbind can still detach the click listener
     * after that field is nulled.
     */
    private View viewBuy;

    @UiThread
    public ScheduleDetailActivity_ViewBinding(ScheduleDetailActivity target) {
        // Searches from the window's decor view, so the content view must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScheduleDetailActivity_ViewBinding(final ScheduleDetailActivity target, View source) {
        this.target = target;

        View view;
        target.routeName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
        // One lookup serves both the field and the click handler, and the description names both
        // in the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.buy, "field 'buyTV' and method 'onViewClicked'");
        target.buyTV = Utils.castView(view, R.id.buy, "field 'buyTV'", TextView.class);
        viewBuy = view;
        // The debouncing listener filters out clicks that arrive in quick succession before they
        // reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.routeMileage = Utils.findRequiredViewAsType(source, R.id.route_mileage, "field 'routeMileage'", TextView.class);
        target.routePrice = Utils.findRequiredViewAsType(source, R.id.route_price, "field 'routePrice'", TextView.class);
        target.isCanBuy = Utils.findRequiredViewAsType(source, R.id.is_can_buy, "field 'isCanBuy'", TextView.class);
        target.cycle = Utils.findRequiredViewAsType(source, R.id.cycle, "field 'cycle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleDetailActivity target = this.target;
        // A second unbind throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.routeName = null;
        target.buyTV = null;
        target.routeMileage = null;
        target.routePrice = null;
        target.isCanBuy = null;
        target.cycle = null;
        target.mRecyclerView = null;

        viewBuy.setOnClickListener(null);
        viewBuy = null;
    }
}
