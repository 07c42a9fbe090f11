/*
 * Fills AllBusListActivity's three view fields from a view tree by id, and clears them again on
 * unbind.
 */
package com.talnevo.bus.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class AllBusListActivity_ViewBinding implements Unbinder {
  private AllBusListActivity target;

  @UiThread
  public AllBusListActivity_ViewBinding(AllBusListActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllBusListActivity_ViewBinding(AllBusListActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has another type, rather than leaving the field
    // null.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_history, "field 'historyRecyclerView'", RecyclerView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_search, "field 'searchRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBusListActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.historyRecyclerView = null;
    target.searchRecyclerView = null;
  }
}
