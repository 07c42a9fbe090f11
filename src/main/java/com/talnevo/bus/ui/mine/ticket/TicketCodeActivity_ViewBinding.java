/*
 * Binds nine views of the ticket-code layout into TicketCodeActivity's @BindView fields by id. No
 * click listeners are attached here. unbind nulls every one of those fields and can run only once.
 */
package com.talnevo.bus.ui.mine.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class TicketCodeActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks bindings already cleared.
   */
  private TicketCodeActivity target;

  @UiThread
  public TicketCodeActivity_ViewBinding(TicketCodeActivity target) {
    // Searches from the window's decor view, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketCodeActivity_ViewBinding(TicketCodeActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or has the wrong
    // view type.
    target.codeImage = Utils.findRequiredViewAsType(source, R.id.code_image, "field 'codeImage'", ImageView.class);
    target.ticketBuyTime = Utils.findRequiredViewAsType(source, R.id.ticket_buy_time, "field 'ticketBuyTime'", TextView.class);
    target.history = Utils.findRequiredViewAsType(source, R.id.history, "field 'history'", TextView.class);
    target.routeName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
    target.ticketTime = Utils.findRequiredViewAsType(source, R.id.ticket_time, "field 'ticketTime'", TextView.class);
    target.scheduleName = Utils.findRequiredViewAsType(source, R.id.schedule_name, "field 'scheduleName'", TextView.class);
    target.scheduleTime = Utils.findRequiredViewAsType(source, R.id.schedule_time, "field 'scheduleTime'", TextView.class);
    target.busNumber = Utils.findRequiredViewAsType(source, R.id.bus_number, "field 'busNumber'", TextView.class);
    target.ticketType = Utils.findRequiredViewAsType(source, R.id.ticket_type, "field 'ticketType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketCodeActivity target = this.target;
    // A second unbind finds target null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.codeImage = null;
    target.ticketBuyTime = null;
    target.history = null;
    target.routeName = null;
    target.ticketTime = null;
    target.scheduleName = null;
    target.scheduleTime = null;
    target.busNumber = null;
    target.ticketType = null;
  }
}
