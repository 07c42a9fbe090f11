/*
 * Binds ActiveLineDetailActivity's introduce and arrange text views and routes clicks on the buy
 * view to onViewClicked() and on the customer_layout view to callPhone(); neither handler receives
 * the clicked view. The two clicked views are kept in fields so unbind can detach their listeners.
 */
package com.talnevo.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class ActiveLineDetailActivity_ViewBinding implements Unbinder {
  private ActiveLineDetailActivity target;

  private View view2131296331;

  private View view2131296388;

  @UiThread
  public ActiveLineDetailActivity_ViewBinding(ActiveLineDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveLineDetailActivity_ViewBinding(final ActiveLineDetailActivity target, View source) {
    this.target = target;

    View view;
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.arrange = Utils.findRequiredViewAsType(source, R.id.arrange, "field 'arrange'", TextView.class);
    // findRequiredView throws at bind time if the layout lacks the id; this view is looked up only
    // to attach a listener and is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.buy, "method 'onViewClicked'");
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_layout, "method 'callPhone'");
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveLineDetailActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introduce = null;
    target.arrange = null;

    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
