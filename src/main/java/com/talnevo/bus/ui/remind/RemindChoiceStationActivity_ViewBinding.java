/*
 * Connects RemindChoiceStationActivity to its layout with ButterKnife. The constructor looks up
 * the three bound views and wires the change button to onChange, and unbind releases them. Create
 * it only after the layout is set, because the one-argument form searches the window's decor view.
 */
package com.talnevo.bus.ui.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class RemindChoiceStationActivity_ViewBinding implements Unbinder {
  private RemindChoiceStationActivity target;

  private View view2131296744;

  @UiThread
  public RemindChoiceStationActivity_ViewBinding(RemindChoiceStationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindChoiceStationActivity_ViewBinding(final RemindChoiceStationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing or of the wrong
    // type.
    target.lineName = Utils.findRequiredViewAsType(source, R.id.line_name, "field 'lineName'", TextView.class);
    target.stationInfo = Utils.findRequiredViewAsType(source, R.id.station_info, "field 'stationInfo'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.remind_change, "method 'onChange'");
    // Kept so unbind can detach the click listener.
    view2131296744 = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks, so a quick double tap does
    // not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindChoiceStationActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineName = null;
    target.stationInfo = null;
    target.recyclerView = null;

    view2131296744.setOnClickListener(null);
    view2131296744 = null;
  }
}
