/*
 * Connects the personal-info layout to PersonInfoActivity. The constructor looks up required views
 * by id and stores the head image, nick name and gender views and their three row layouts in the
 * activity's fields. Clicks on four rows (head image, nick name, gender, password manager) all go
 * to the activity's single onViewClicked, which receives the clicked view. The binding keeps its
 * own references to those four clickable views so that unbind can detach their listeners. unbind
 * may run only once: it nulls the activity's fields, and a second call throws.
 */
package com.talnevo.bus.ui.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private PersonInfoActivity target;

  /**
   * These four references exist only so unbind can remove the click listeners; the password row
   * has no matching field in the activity, so this is the only place it is kept.
   */
  private View viewHeadImageLayout;

  private View viewNickNameLayout;

  private View viewGenderLayout;

  private View viewPasswordManager;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once with an exception if the id is missing or the view is not an ImageView; the
    // quoted text names the field in that error.
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    // One lookup serves both the field and the click target, so the description mentions both in
    // case the view is missing.
    view = Utils.findRequiredView(source, R.id.head_image_layout, "field 'headImageLayout' and method 'onViewClicked'");
    target.headImageLayout = Utils.castView(view, R.id.head_image_layout, "field 'headImageLayout'", RelativeLayout.class);
    viewHeadImageLayout = view;
    // The debouncing listener collapses rapid repeated clicks into one call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nick_name_layout, "field 'nickNameLayout' and method 'onViewClicked'");
    target.nickNameLayout = Utils.castView(view, R.id.nick_name_layout, "field 'nickNameLayout'", RelativeLayout.class);
    viewNickNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gender_layout, "field 'genderLayout' and method 'onViewClicked'");
    target.genderLayout = Utils.castView(view, R.id.gender_layout, "field 'genderLayout'", RelativeLayout.class);
    viewGenderLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only looked up, never cast, because this row is a click source with no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.password_manager, "method 'onViewClicked'");
    viewPasswordManager = view;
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
    PersonInfoActivity target = this.target;
    // Guards against a double unbind, since the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImage = null;
    target.headImageLayout = null;
    target.nickName = null;
    target.nickNameLayout = null;
    target.gender = null;
    target.genderLayout = null;

    // Removing the listeners matters because each anonymous listener captures the activity through
    // target.
    viewHeadImageLayout.setOnClickListener(null);
    viewHeadImageLayout = null;
    viewNickNameLayout.setOnClickListener(null);
    viewNickNameLayout = null;
    viewGenderLayout.setOnClickListener(null);
    viewGenderLayout = null;
    viewPasswordManager.setOnClickListener(null);
    viewPasswordManager = null;
  }
}
