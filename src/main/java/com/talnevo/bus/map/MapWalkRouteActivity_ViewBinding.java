/*
 * Binds the activity's AMapNaviView field to the navi_view widget under a root view, and clears
 * the field again on unbind.
 */
package com.talnevo.bus.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.talnevo.bus.R;

public class MapWalkRouteActivity_ViewBinding implements Unbinder {
  private MapWalkRouteActivity target;

  @UiThread
  public MapWalkRouteActivity_ViewBinding(MapWalkRouteActivity target) {
    // The window's decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapWalkRouteActivity_ViewBinding(MapWalkRouteActivity target, View source) {
    this.target = target;

    // Throws when no view has that id or the view is not an AMapNaviView, and the message names
    // the field.
    target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWalkRouteActivity target = this.target;
    // Unbinding a second time fails here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAMapNaviView = null;
  }
}
