/*
 * Attaches click listeners for OneWarning's two buttons when constructed, routing both to
 * onViewClicked, and removes them on unbind. DebouncingOnClickListener ignores further clicks
 * until the current one has been handled, which keeps a double tap from dispatching twice. A
 * missing id makes findRequiredView fail.
 */
package com.talnevo.bus.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class OneWarning_ViewBinding implements Unbinder {
  private OneWarning target;

  private View callTransportationView;

  private View callYcbusView;

  @UiThread
  public OneWarning_ViewBinding(OneWarning target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneWarning_ViewBinding(final OneWarning target, View source) {
    this.target = target;

    View view;
    // The views are stored only so that unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.call_transportation, "method 'onViewClicked'");
    callTransportationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_ycbus, "method 'onViewClicked'");
    callYcbusView = view;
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
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops clicks from reaching the activity after its binding is cleared.
    callTransportationView.setOnClickListener(null);
    callTransportationView = null;
    callYcbusView.setOnClickListener(null);
    callYcbusView = null;
  }
}
