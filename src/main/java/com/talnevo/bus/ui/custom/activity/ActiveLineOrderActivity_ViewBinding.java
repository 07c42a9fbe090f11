/*
 * Binds ActiveLineOrderActivity's six form views: five text views showing the line's name, price,
 * time and two station names, plus the passenger-count edit text. Clicks on the submit_order view
 * are routed to onViewClicked(). Only that one clicked view is kept in a field, because it is the
 * only listener unbind must detach.
 */
package com.talnevo.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class ActiveLineOrderActivity_ViewBinding implements Unbinder {
  private ActiveLineOrderActivity target;

  private View view2131296836;

  @UiThread
  public ActiveLineOrderActivity_ViewBinding(ActiveLineOrderActivity target) {
    // The decor view is the search root, so the content view must be set first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveLineOrderActivity_ViewBinding(final ActiveLineOrderActivity target, View source) {
    this.target = target;

    View view;
    target.activeName = Utils.findRequiredViewAsType(source, R.id.active_name, "field 'activeName'", TextView.class);
    target.activePrice = Utils.findRequiredViewAsType(source, R.id.active_price, "field 'activePrice'", TextView.class);
    target.activeTime = Utils.findRequiredViewAsType(source, R.id.active_time, "field 'activeTime'", TextView.class);
    target.upStationName = Utils.findRequiredViewAsType(source, R.id.up_station_name, "field 'upStationName'", TextView.class);
    target.downStationName = Utils.findRequiredViewAsType(source, R.id.down_station_name, "field 'downStationName'", TextView.class);
    // The count field is cast to EditText, so a layout giving person_count another view type fails
    // here at bind time.
    target.personCount = Utils.findRequiredViewAsType(source, R.id.person_count, "field 'personCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_order, "method 'onViewClicked'");
    view2131296836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveLineOrderActivity target = this.target;
    // Calling unbind twice throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeName = null;
    target.activePrice = null;
    target.activeTime = null;
    target.upStationName = null;
    target.downStationName = null;
    target.personCount = null;

    view2131296836.setOnClickListener(null);
    view2131296836 = null;
  }
}
