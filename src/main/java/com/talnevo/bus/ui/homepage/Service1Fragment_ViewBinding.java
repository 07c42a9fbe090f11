/*
 * Connects Service1Fragment's three buttons to its onViewClicked through debounced click
 * listeners. It keeps each button so unbind can remove those listeners again, and unbind throws if
 * it is called a second time.
 */
package com.talnevo.bus.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class Service1Fragment_ViewBinding implements Unbinder {
  private Service1Fragment target;

  private View gudingCharterView;

  private View lingsanCharterView;

  private View charterInfoView;

  /**
   * The fragment has no view fields here. Each button is only looked up, remembered and given a
   * listener, and the lookup throws if an id is missing from the root.
   */
  @UiThread
  public Service1Fragment_ViewBinding(final Service1Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.guding_charter, "method 'onViewClicked'");
    gudingCharterView = view;
    // All three listeners pass the clicked view through, so onViewClicked's switch on the view id
    // decides which screen opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lingsan_charter, "method 'onViewClicked'");
    lingsanCharterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.charter_info, "method 'onViewClicked'");
    charterInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled first, so a repeated unbind throws before touching views that are
    // already null.
    Service1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching each listener releases the captured fragment, and clearing the field drops this
    // object's hold on the button.
    gudingCharterView.setOnClickListener(null);
    gudingCharterView = null;
    lingsanCharterView.setOnClickListener(null);
    lingsanCharterView = null;
    charterInfoView.setOnClickListener(null);
    charterInfoView = null;
  }
}
