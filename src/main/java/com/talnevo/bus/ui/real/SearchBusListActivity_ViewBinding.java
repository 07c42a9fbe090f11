/*
 * Wires SearchBusListActivity's annotated fields to views looked up by id under a root view.
 * Clicks on the clear-history view go to onViewClicked through a debouncing listener. unbind
 * reverses this and may be called once.
 */
package com.talnevo.bus.ui.real;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class SearchBusListActivity_ViewBinding implements Unbinder {
  private SearchBusListActivity target;

  private View view2131296357;

  @UiThread
  public SearchBusListActivity_ViewBinding(SearchBusListActivity target) {
    // With only the activity given, lookups start from its window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchBusListActivity_ViewBinding(final SearchBusListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.searchBus = Utils.findRequiredViewAsType(source, R.id.search_bus, "field 'searchBus'", EditText.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_history, "field 'historyRecyclerView'", RecyclerView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_search, "field 'searchRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clear_history, "method 'onViewClicked'");
    view2131296357 = view;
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
    SearchBusListActivity target = this.target;
    // A second unbind fails at once, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBus = null;
    target.back = null;
    target.historyRecyclerView = null;
    target.searchRecyclerView = null;

    // The listener is dropped so the view no longer holds the activity.
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
  }
}
