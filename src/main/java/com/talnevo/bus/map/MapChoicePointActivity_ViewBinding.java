/*
 * Connects MapChoicePointActivity's map, title text, confirm button and panel fields from a view
 * tree by id. A required view that is missing or of another type throws an error. unbind sets the
 * fields back to null and may run only once.
 */
package com.talnevo.bus.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.talnevo.bus.R;

public class MapChoicePointActivity_ViewBinding implements Unbinder {
    private MapChoicePointActivity target;

    @UiThread
    public MapChoicePointActivity_ViewBinding(MapChoicePointActivity target) {
        // The decor view is used as the root, so the lookups cover the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapChoicePointActivity_ViewBinding(MapChoicePointActivity target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
        target.poiTitle = Utils.findRequiredViewAsType(source, R.id.poi_title, "field 'poiTitle'", TextView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
        target.poiLayout = Utils.findRequiredViewAsType(source, R.id.poi_layout, "field 'poiLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapChoicePointActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.poiTitle = null;
        target.confirm = null;
        target.poiLayout = null;
    }
}
