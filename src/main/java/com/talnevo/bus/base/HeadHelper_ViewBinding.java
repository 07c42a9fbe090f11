/*
 * Fills HeadHelper's four @BindView fields by looking up the title bar ids in the given source
 * view, and clears them again on unbind.
 */
package com.talnevo.bus.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class HeadHelper_ViewBinding implements Unbinder {
  private HeadHelper target;

  @UiThread
  public HeadHelper_ViewBinding(HeadHelper target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. A missing id or a wrong class
    // fails at construction, and the field name in the message identifies which one.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.headLeftText = Utils.findRequiredViewAsType(source, R.id.head_left_text, "field 'headLeftText'", TextView.class);
    target.headRightText = Utils.findRequiredViewAsType(source, R.id.head_right_text, "field 'headRightText'", TextView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadHelper target = this.target;
    // Unbinding twice throws, because the target is dropped after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headLeftText = null;
    target.headRightText = null;
    target.headLayout = null;
  }
}
