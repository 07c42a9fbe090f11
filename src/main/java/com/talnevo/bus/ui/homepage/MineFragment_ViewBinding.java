/*
 * Wires MineFragment to its layout: the constructor looks up each required view under the given
 * root by id, stores the typed ones in the fragment's fields, and attaches click listeners that
 * call back into the fragment. Seven ids (info, login layout, ticket, order, topic, collect,
 * remind) all call the single onViewClicked(View), so the fragment must tell them apart by the
 * clicked view's id. The other ids call their own no-argument handlers. Views that get a listener
 * are also kept in private fields, so unbind can remove those listeners and clear every reference
 * it set.
 */
package com.talnevo.bus.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null afterwards marks the bindings as cleared, and a
   * second unbind call fails.
   */
  private MineFragment target;

  /**
   * Each of these view fields exists only so unbind can detach the listener from the same view
   * instance later.
   */
  private View mineInfoView;

  private View goLoginLayoutView;

  private View mineTicketView;

  private View mineOrderView;

  private View loginOutView;

  private View mineSettingView;

  private View settingFeedbackView;

  private View settingAboutUsView;

  private View oneWraningView;

  private View mineTopicView;

  private View mineCollectView;

  private View mineRemindView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mineIcon = Utils.findRequiredViewAsType(source, R.id.mine_icon, "field 'mineIcon'", ImageView.class);
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
    target.minePhone = Utils.findRequiredViewAsType(source, R.id.mine_phone, "field 'minePhone'", TextView.class);
    // A single lookup serves both the fragment field and the click listener. castView then checks
    // that the found view really is a RelativeLayout and fails with the same kind of message if it
    // is not.
    view = Utils.findRequiredView(source, R.id.mine_info, "field 'mineInfo' and method 'onViewClicked'");
    target.mineInfo = Utils.castView(view, R.id.mine_info, "field 'mineInfo'", RelativeLayout.class);
    mineInfoView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_login_layout, "field 'goLogin' and method 'onViewClicked'");
    target.goLogin = Utils.castView(view, R.id.go_login_layout, "field 'goLogin'", LinearLayout.class);
    goLoginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_ticket, "field 'mineTicket' and method 'onViewClicked'");
    target.mineTicket = Utils.castView(view, R.id.mine_ticket, "field 'mineTicket'", TextView.class);
    mineTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_order, "field 'mineOrder' and method 'onViewClicked'");
    target.mineOrder = Utils.castView(view, R.id.mine_order, "field 'mineOrder'", TextView.class);
    mineOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This listener calls loginOut() with no view argument, so it does not pass through
    // onViewClicked's id switch.
    view = Utils.findRequiredView(source, R.id.login_out, "field 'login_out' and method 'loginOut'");
    target.login_out = Utils.castView(view, R.id.login_out, "field 'login_out'", TextView.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginOut();
      }
    });
    // The version and the two protocol text views are looked up for display only and get no
    // listener.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.register_protocol = Utils.findRequiredViewAsType(source, R.id.register_protocol, "field 'register_protocol'", TextView.class);
    target.privacy_protocol = Utils.findRequiredViewAsType(source, R.id.privacy_protocol, "field 'privacy_protocol'", TextView.class);
    // Views bound only for a method have no fragment field. The private reference is the sole
    // handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'settingClick'");
    mineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.settingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback, "method 'settingFeedback'");
    settingFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.settingFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_us, "method 'settingAbout'");
    settingAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.settingAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.one_wraning, "method 'oneWraning'");
    oneWraningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.oneWraning();
      }
    });
    // Topic, collect and remind have no fragment field, but they still route into the shared
    // onViewClicked together with the four id-bound fields above.
    view = Utils.findRequiredView(source, R.id.mine_topic, "method 'onViewClicked'");
    mineTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_collect, "method 'onViewClicked'");
    mineCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_remind, "method 'onViewClicked'");
    mineRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and nulled before any field is cleared, so a repeated call
    // hits the exception instead of touching a half-cleared fragment.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment fields that the constructor assigned are reset. Handler methods and fields
    // bound elsewhere are not touched.
    target.mineIcon = null;
    target.mineName = null;
    target.minePhone = null;
    target.mineInfo = null;
    target.goLogin = null;
    target.mineTicket = null;
    target.mineOrder = null;
    target.login_out = null;
    target.version = null;
    target.register_protocol = null;
    target.privacy_protocol = null;

    // Removing each listener drops the anonymous class that captured the fragment, so the view
    // tree no longer keeps the fragment reachable.
    mineInfoView.setOnClickListener(null);
    mineInfoView = null;
    goLoginLayoutView.setOnClickListener(null);
    goLoginLayoutView = null;
    mineTicketView.setOnClickListener(null);
    mineTicketView = null;
    mineOrderView.setOnClickListener(null);
    mineOrderView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    mineSettingView.setOnClickListener(null);
    mineSettingView = null;
    settingFeedbackView.setOnClickListener(null);
    settingFeedbackView = null;
    settingAboutUsView.setOnClickListener(null);
    settingAboutUsView = null;
    oneWraningView.setOnClickListener(null);
    oneWraningView = null;
    mineTopicView.setOnClickListener(null);
    mineTopicView = null;
    mineCollectView.setOnClickListener(null);
    mineCollectView = null;
    mineRemindView.setOnClickListener(null);
    mineRemindView = null;
  }
}
