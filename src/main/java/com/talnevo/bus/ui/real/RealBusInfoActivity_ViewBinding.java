/*
 * The constructor must run after the activity's layout is in place, because every lookup is
 * required and throws when an id is absent or has the wrong type. The thrown message names the
 * field or method. View fields are written straight into the activity. The clickable views are
 * kept here only so unbind can detach their listeners. unbind may run once per binding; clearing
 * target is how a second call is detected.
 */
package com.talnevo.bus.ui.real;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

/**
 * Binds the views of RealBusInfoActivity and wires refresh, chat, collection, both direction
 * switches and the get-off reminder to their handlers.
 */
public class RealBusInfoActivity_ViewBinding implements Unbinder {
  private RealBusInfoActivity target;

  /**
   * The six clickable views are held only for unbind; the activity itself gets no field for them.
   */
  private View refreshView;

  private View chatView;

  private View collectionView;

  private View busDirectionView;

  private View changeDirectionView;

  private View arriveByOffView;

  @UiThread
  public RealBusInfoActivity_ViewBinding(RealBusInfoActivity target) {
    // Searching from the window's decor view covers the activity's whole view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealBusInfoActivity_ViewBinding(final RealBusInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each field lookup checks both presence and class; a layout change that drops or retypes a
    // view fails here at bind time.
    target.recyclerStation = Utils.findRequiredViewAsType(source, R.id.recycler_station, "field 'recyclerStation'", RecyclerView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", CheckedTextView.class);
    target.startStationName = Utils.findRequiredViewAsType(source, R.id.start_station_name, "field 'startStationName'", TextView.class);
    target.endStationName = Utils.findRequiredViewAsType(source, R.id.end_station_name, "field 'endStationName'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.stationCount = Utils.findRequiredViewAsType(source, R.id.station_count, "field 'stationCount'", TextView.class);
    target.recyclerSameStation = Utils.findRequiredViewAsType(source, R.id.recycler_same_station, "field 'recyclerSameStation'", RecyclerView.class);
    target.busInfoBottom = Utils.findRequiredViewAsType(source, R.id.bus_info_bottom, "field 'busInfoBottom'", LinearLayout.class);
    target.busNearLayout = Utils.findRequiredViewAsType(source, R.id.bus_near_layout, "field 'busNearLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.refresh, "method 'requestData'");
    refreshView = view;
    // Butter Knife's debouncing listener suppresses rapid repeated clicks, so a fast double tap on
    // refresh triggers one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestData();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "method 'chat'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "method 'collection'");
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collection();
      }
    });
    // The direction label and the change-direction button both call onChange, so either one
    // switches the line direction.
    view = Utils.findRequiredView(source, R.id.bus_direction, "method 'onChange'");
    busDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_direction, "method 'onChange'");
    changeDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrive_by_off, "method 'remind'");
    arriveByOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealBusInfoActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the activity even if a later
    // step fails.
    this.target = null;

    // Nulling the fields lets the activity stop holding views after unbind.
    target.recyclerStation = null;
    target.collect = null;
    target.startStationName = null;
    target.endStationName = null;
    target.startTime = null;
    target.endTime = null;
    target.stationCount = null;
    target.recyclerSameStation = null;
    target.busInfoBottom = null;
    target.busNearLayout = null;

    // The listeners capture the activity, so they are detached before the views are dropped.
    refreshView.setOnClickListener(null);
    refreshView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    busDirectionView.setOnClickListener(null);
    busDirectionView = null;
    changeDirectionView.setOnClickListener(null);
    changeDirectionView = null;
    arriveByOffView.setOnClickListener(null);
    arriveByOffView = null;
  }
}
