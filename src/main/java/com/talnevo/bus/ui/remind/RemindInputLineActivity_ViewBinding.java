/*
 * Binds RemindInputLineActivity's text field and search button through ButterKnife and routes
 * search taps to lauchNext. unbind clears both fields and the listener.
 */
package com.talnevo.bus.ui.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class RemindInputLineActivity_ViewBinding implements Unbinder {
  private RemindInputLineActivity target;

  private View view2131296778;

  @UiThread
  public RemindInputLineActivity_ViewBinding(RemindInputLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindInputLineActivity_ViewBinding(final RemindInputLineActivity target, View source) {
    this.target = target;

    View view;
    target.lineNumber = Utils.findRequiredViewAsType(source, R.id.line_number, "field 'lineNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'lauchNext'");
    // One view serves as both the searchBtn field and the click source, so it is looked up once
    // and then cast.
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", TextView.class);
    view2131296778 = view;
    // The debouncing listener filters rapid repeat taps, so one tap opens the stop chooser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lauchNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindInputLineActivity target = this.target;
    // Guards against a second unbind. The target is cleared first, so any later call fails
    // immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineNumber = null;
    target.searchBtn = null;

    view2131296778.setOnClickListener(null);
    view2131296778 = null;
  }
}
