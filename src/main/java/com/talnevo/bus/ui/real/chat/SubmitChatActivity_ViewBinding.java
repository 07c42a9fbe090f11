/*
 * Looks up the activity's grid, text field and station label by id in the given root view, or in
 * the window's decor view, and stores them in the activity's fields. unbind clears those fields
 * once.
 */
package com.talnevo.bus.ui.real.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class SubmitChatActivity_ViewBinding implements Unbinder {
  private SubmitChatActivity target;

  @UiThread
  public SubmitChatActivity_ViewBinding(SubmitChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitChatActivity_ViewBinding(SubmitChatActivity target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.chatContent = Utils.findRequiredViewAsType(source, R.id.chat_content, "field 'chatContent'", EditText.class);
    target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitChatActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.chatContent = null;
    target.stationName = null;
  }
}
