/*
 * Attaches TransferFragment to its layout. The constructor writes the three header text views into
 * the fragment and gives tv_query_navi and tv_query_notice listeners that forward to
 * onViewClicked. unbind undoes all of this a single time.
 */
package com.talnevo.bus.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class TransferFragment_ViewBinding implements Unbinder {
  private TransferFragment target;

  private View view2131296915;

  private View view2131296916;

  @UiThread
  public TransferFragment_ViewBinding(final TransferFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the view is missing or is not a
    // TextView.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.headLeftText = Utils.findRequiredViewAsType(source, R.id.head_left_text, "field 'headLeftText'", TextView.class);
    target.headRightText = Utils.findRequiredViewAsType(source, R.id.head_right_text, "field 'headRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_query_navi, "method 'onViewClicked'");
    view2131296915 = view;
    // Debouncing drops a second tap that comes too soon, so one press opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query_notice, "method 'onViewClicked'");
    view2131296916 = view;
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
    TransferFragment target = this.target;
    // Clearing target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headLeftText = null;
    target.headRightText = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, and nulling the
    // fields lets the views be released.
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
  }
}
