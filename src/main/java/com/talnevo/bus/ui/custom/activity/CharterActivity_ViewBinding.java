/*
 * Connects CharterActivity's annotated fields and its onViewClicked handler to the views of the
 * layout. The constructor finds each view by id and assigns it to the matching field. For the six
 * clickable views it also keeps a reference and attaches a DebouncingOnClickListener that forwards
 * to onViewClicked. unbind reverses this by clearing the fields and listeners, and it may run only
 * once.
 */
package com.talnevo.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class CharterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private CharterActivity target;

  /**
   * Each of these fields keeps a clickable view so unbind can detach its listener. introductions
   * has one even though no activity field holds it.
   */
  private View view2131296820;

  private View view2131296300;

  private View view2131296545;

  private View view2131296568;

  private View view2131296310;

  private View view2131296523;

  @UiThread
  public CharterActivity_ViewBinding(CharterActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharterActivity_ViewBinding(final CharterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with the id. The description string only
    // appears in that error message.
    view = Utils.findRequiredView(source, R.id.start_address, "field 'startAddress' and method 'onViewClicked'");
    target.startAddress = Utils.castView(view, R.id.start_address, "field 'startAddress'", TextView.class);
    view2131296820 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open two
    // search screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bourn_address, "field 'bournAddress' and method 'onViewClicked'");
    target.bournAddress = Utils.castView(view, R.id.bourn_address, "field 'bournAddress'", TextView.class);
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leave_time, "field 'leaveTime' and method 'onViewClicked'");
    target.leaveTime = Utils.castView(view, R.id.leave_time, "field 'leaveTime'", TextView.class);
    view2131296545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_time, "field 'backTime' and method 'onViewClicked'");
    target.backTime = Utils.castView(view, R.id.back_time, "field 'backTime'", TextView.class);
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Checkboxes and inputs are only looked up and cast. They get no listener and need no saved
    // reference.
    target.isBill = Utils.findRequiredViewAsType(source, R.id.is_bill, "field 'isBill'", CheckBox.class);
    target.isEat = Utils.findRequiredViewAsType(source, R.id.is_eat, "field 'isEat'", CheckBox.class);
    target.isToll = Utils.findRequiredViewAsType(source, R.id.is_toll, "field 'isToll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.line_type, "field 'lineType' and method 'onViewClicked'");
    target.lineType = Utils.castView(view, R.id.line_type, "field 'lineType'", TextView.class);
    view2131296568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personCount = Utils.findRequiredViewAsType(source, R.id.person_count, "field 'personCount'", EditText.class);
    target.busCount = Utils.findRequiredViewAsType(source, R.id.bus_count, "field 'busCount'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    // introductions is bound only for clicks and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.introductions, "method 'onViewClicked'");
    view2131296523 = view;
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
    CharterActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views. Any later use of them in
    // the activity would find null.
    target.startAddress = null;
    target.bournAddress = null;
    target.leaveTime = null;
    target.backTime = null;
    target.isBill = null;
    target.isEat = null;
    target.isToll = null;
    target.lineType = null;
    target.personCount = null;
    target.busCount = null;
    target.phone = null;
    target.remark = null;

    // Removing the listeners stops the views from calling back into the activity.
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
  }
}
