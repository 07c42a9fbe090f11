/*
 * Attaches ServiceFragment to its layout. The constructor finds the tab layout and pager and
 * writes them into the fragment's fields. It then gives the tip, charter and active views click
 * listeners that forward to onViewClicked. unbind reverses this once, clearing the fields and
 * listeners so the views no longer point back to the fragment.
 */
package com.talnevo.bus.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cr.framework.widget.CatchableViewPager;
import com.talnevo.bus.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  /**
   * The three clicked views are kept only so that unbind can remove their listeners.
   */
  private View view2131296878;

  private View view2131296345;

  private View view2131296282;

  @UiThread
  public ServiceFragment_ViewBinding(final ServiceFragment target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails here with a message naming the field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", CatchableViewPager.class);
    view = Utils.findRequiredView(source, R.id.tip, "method 'onViewClicked'");
    view2131296878 = view;
    // The debouncing listener drops a click that arrives too soon after another, so one tap does
    // not launch a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charter, "method 'onViewClicked'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active, "method 'onViewClicked'");
    view2131296282 = view;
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
    ServiceFragment target = this.target;
    // target is cleared before anything else, so a second unbind hits this check and throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    view2131296878.setOnClickListener(null);
    view2131296878 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296282.setOnClickListener(null);
    view2131296282 = null;
  }
}
