/*
 * Fills RefreshActivity's list and refresh layout fields by looking up their ids in a source view,
 * and clears them on unbind.
 */
package com.talnevo.bus.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cr.framework.widget.RefreshLayout.MaterialRefreshLayout;
import com.talnevo.bus.R;

public class RefreshActivity_ViewBinding implements Unbinder {
  private RefreshActivity target;

  @UiThread
  public RefreshActivity_ViewBinding(RefreshActivity target) {
    // With no source given, the window's decor view is searched, which contains the whole content
    // tree set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefreshActivity_ViewBinding(RefreshActivity target, View source) {
    this.target = target;

    // Both views must exist with the expected types, otherwise construction fails and names the
    // field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshActivity target = this.target;
    // A second unbind throws, because the target reference is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
