/*
 * ButterKnife binding for RemindSaveActivity. The constructor looks up each view by id under a
 * root view and assigns it to the matching field of the activity. It also attaches a debouncing
 * click listener to the four option rows, and each listener forwards to onViewClicked. The four
 * rows are kept in fields so unbind can detach their listeners; unbind clears every field it set
 * and may run only once per binding.
 */
package com.talnevo.bus.ui.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

/**
 * Implements Unbinder, so its unbind releases every view and listener this binding set.
 */
public class RemindSaveActivity_ViewBinding implements Unbinder {
  private RemindSaveActivity target;

  /**
   * view187 to view190 hold the four clickable rows only so unbind can remove their listeners.
   */
  private View view189;

  private View view187;

  private View view188;

  private View view190;

  @UiThread
  public RemindSaveActivity_ViewBinding(RemindSaveActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindSaveActivity_ViewBinding(final RemindSaveActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws with the quoted field description instead of
    // leaving the field null.
    target.lineName = Utils.findRequiredViewAsType(source, R.id.line_name, "field 'lineName'", TextView.class);
    target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
    target.nextStationName = Utils.findRequiredViewAsType(source, R.id.next_station_name, "field 'nextStationName'", TextView.class);
    target.stationCount = Utils.findRequiredViewAsType(source, R.id.station_count, "field 'stationCount'", TextView.class);
    // The row is fetched as a plain View first so the same reference can be cast to the field
    // type, stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.station_count_layout, "field 'stationCountLayout' and method 'onViewClicked'");
    target.stationCountLayout = Utils.castView(view, R.id.station_count_layout, "field 'stationCountLayout'", RelativeLayout.class);
    view190 = view;
    // The debouncing listener ignores repeat clicks until its posted reset runs on the main
    // thread, so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four rows call the same method, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.cycle = Utils.findRequiredViewAsType(source, R.id.cycle, "field 'cycle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cycle_layout, "field 'cycleLayout' and method 'onViewClicked'");
    target.cycleLayout = Utils.castView(view, R.id.cycle_layout, "field 'cycleLayout'", RelativeLayout.class);
    view187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.beginTime = Utils.findRequiredViewAsType(source, R.id.begin_time, "field 'beginTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.begin_time_layout, "field 'beginTimeLayout' and method 'onViewClicked'");
    target.beginTimeLayout = Utils.castView(view, R.id.begin_time_layout, "field 'beginTimeLayout'", RelativeLayout.class);
    view188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.end_time_layout, "field 'endTimeLayout' and method 'onViewClicked'");
    target.endTimeLayout = Utils.castView(view, R.id.end_time_layout, "field 'endTimeLayout'", RelativeLayout.class);
    view189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindSaveActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineName = null;
    target.stationName = null;
    target.nextStationName = null;
    target.stationCount = null;
    target.stationCountLayout = null;
    target.cycle = null;
    target.cycleLayout = null;
    target.beginTime = null;
    target.beginTimeLayout = null;
    target.endTime = null;
    target.endTimeLayout = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // activity.
    view190.setOnClickListener(null);
    view190 = null;
    view187.setOnClickListener(null);
    view187 = null;
    view188.setOnClickListener(null);
    view188 = null;
    view189.setOnClickListener(null);
    view189 = null;
  }
}
