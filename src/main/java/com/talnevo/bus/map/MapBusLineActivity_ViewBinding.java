/*
 * Connects MapBusLineActivity's views and click handlers from a view tree. Each bound field is
 * looked up by id and must exist with the given type. The refresh and change views get debounced
 * listeners that call onRefresh and onChange. unbind reverses this once, setting the fields to
 * null and removing the listeners.
 */
package com.talnevo.bus.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.talnevo.bus.R;

public class MapBusLineActivity_ViewBinding implements Unbinder {
    private MapBusLineActivity target;

    /**
     * The clicked views are held here so unbind can remove their listeners.
     */
    private View view2131296737;
    private View view2131296342;

    @UiThread
    public MapBusLineActivity_ViewBinding(MapBusLineActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapBusLineActivity_ViewBinding(final MapBusLineActivity target, View source) {
        this.target = target;

        // A view that is missing or of another type throws here, and the description string names
        // the field in that error.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        target.startStationName = Utils.findRequiredViewAsType(source, R.id.start_station_name, "field 'startStationName'", TextView.class);
        target.endStationName = Utils.findRequiredViewAsType(source, R.id.end_station_name, "field 'endStationName'", TextView.class);
        view2131296737 = Utils.findRequiredView(source, R.id.refresh, "method 'onRefresh'");
        // The debouncing listener ignores quick repeat clicks, so a double tap sends one request
        // instead of two.
        view2131296737.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefresh();
            }
        });
        view2131296342 = Utils.findRequiredView(source, R.id.change, "method 'onChange'");
        view2131296342.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChange();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MapBusLineActivity target = this.target;
        // A second call to unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.startTime = null;
        target.endTime = null;
        target.startStationName = null;
        target.endStationName = null;

        view2131296737.setOnClickListener(null);
        view2131296737 = null;
        view2131296342.setOnClickListener(null);
        view2131296342 = null;
    }
}
