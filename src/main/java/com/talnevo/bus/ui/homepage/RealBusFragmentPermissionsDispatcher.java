/*
 * Guards RealBusFragment's location and schedule actions behind the coarse-location runtime
 * permission. If the permission is already granted, the action runs at once. If a rationale should
 * be shown, the fragment's showWhy gets a pending request it can proceed with or cancel. Otherwise
 * the system dialog is requested directly. The fragment must forward its permission results to
 * onRequestPermissionsResult, which uses the request code to find the matching action and then
 * either runs it or reports the outcome through showDenied or showNotAsk.
 */
package com.talnevo.bus.ui.homepage;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RealBusFragmentPermissionsDispatcher {
  /**
   * Request codes 0 and 1 only tell the two actions apart in results. Both arrays ask for the same
   * permission.
   */
  private static final int REQUEST_REQUESTLOCATION = 0;

  private static final String[] PERMISSION_REQUESTLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_REQUESTSCHEDULES = 1;

  private static final String[] PERMISSION_REQUESTSCHEDULES = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

  private RealBusFragmentPermissionsDispatcher() {
  }

  /**
   * Example: on the first call with no grant and no prior refusal, neither check passes, so the
   * code reaches requestPermissions with code 0, and the outcome arrives later in
   * onRequestPermissionsResult.
   */
  static void requestLocationWithCheck(RealBusFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
      target.requestLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
        target.showWhy(new RequestLocationPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
      }
    }
  }

  /**
   * Same three-way decision as the location path, but it runs requestSchedules and uses request
   * code 1.
   */
  static void requestSchedulesWithCheck(RealBusFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTSCHEDULES)) {
      target.requestSchedules();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTSCHEDULES)) {
        target.showWhy(new RequestSchedulesPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_REQUESTSCHEDULES, REQUEST_REQUESTSCHEDULES);
      }
    }
  }

  /**
   * Request codes other than 0 and 1 fall through to default and are ignored.
   */
  static void onRequestPermissionsResult(RealBusFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTLOCATION:
      {
        // When the target SDK is below 23, grantResults are not trusted. The current grant state
        // is checked instead, and a missing permission ends in showDenied.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
          target.showDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestLocation();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
          target.showNotAsk();
        } else {
          target.showDenied();
        }
        break;
      }
      case REQUEST_REQUESTSCHEDULES:
      {
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTSCHEDULES)) {
          target.showDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestSchedules();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTSCHEDULES)) {
          target.showNotAsk();
        } else {
          target.showDenied();
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Held by the fragment's rationale UI. The WeakReference keeps that pending request from holding
   * the fragment alive, and proceed or cancel become no-ops once the fragment has been collected.
   */
  private static final class RequestSchedulesPermissionRequest implements PermissionRequest {
    private final WeakReference<RealBusFragment> weakTarget;

    private RequestSchedulesPermissionRequest(RealBusFragment target) {
      this.weakTarget = new WeakReference<RealBusFragment>(target);
    }

    @Override
    public void proceed() {
      RealBusFragment target = weakTarget.get();
      if (target == null) return;
      // Proceed goes straight to the system dialog without checking the rationale again. Its
      // result returns through onRequestPermissionsResult under code 1.
      target.requestPermissions(PERMISSION_REQUESTSCHEDULES, REQUEST_REQUESTSCHEDULES);
    }

    @Override
    public void cancel() {
      RealBusFragment target = weakTarget.get();
      if (target == null) return;
      // Cancelling the rationale is reported the same way as a denial.
      target.showDenied();
    }
  }

  /**
   * Location counterpart of the schedules request above, using request code 0.
   */
  private static final class RequestLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<RealBusFragment> weakTarget;

    private RequestLocationPermissionRequest(RealBusFragment target) {
      this.weakTarget = new WeakReference<RealBusFragment>(target);
    }

    @Override
    public void proceed() {
      RealBusFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
    }

    @Override
    public void cancel() {
      RealBusFragment target = weakTarget.get();
      if (target == null) return;
      target.showDenied();
    }
  }
}
