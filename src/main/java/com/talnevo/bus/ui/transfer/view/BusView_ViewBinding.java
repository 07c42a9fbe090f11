/*
 * Connects a BusView's five TextView fields to the views found by id under a source view, and sets
 * them back to null on unbind. Binding happens in the constructor. unbind can succeed only once
 * per instance.
 */
package com.talnevo.bus.ui.transfer.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class BusView_ViewBinding implements Unbinder {
  private BusView target;

  @UiThread
  public BusView_ViewBinding(BusView target) {
    // Uses the BusView itself as the lookup root, which works because BusView inflates its layout
    // into itself.
    this(target, target);
  }

  @UiThread
  public BusView_ViewBinding(BusView target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a required view is missing.
    target.startStationName = Utils.findRequiredViewAsType(source, R.id.start_station_name, "field 'startStationName'", TextView.class);
    target.endStationName = Utils.findRequiredViewAsType(source, R.id.end_station_name, "field 'endStationName'", TextView.class);
    target.busName = Utils.findRequiredViewAsType(source, R.id.bus_name, "field 'busName'", TextView.class);
    target.wayStation = Utils.findRequiredViewAsType(source, R.id.way_station, "field 'wayStation'", TextView.class);
    target.expandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandableText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusView target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startStationName = null;
    target.endStationName = null;
    target.busName = null;
    target.wayStation = null;
    target.expandableText = null;
  }
}
