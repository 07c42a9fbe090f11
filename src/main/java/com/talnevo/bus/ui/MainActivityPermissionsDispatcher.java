/*
 * Gates MainActivity's storage work behind the write-external-storage permission.
 * requestStorageWithCheck runs requestStorage at once when the permission is already held, and
 * otherwise asks the system with request code 2. The activity must forward its permission results
 * to onRequestPermissionsResult, which calls requestStorage on a grant and storageDenied on a
 * refusal.
 */
package com.talnevo.bus.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_REQUESTSTORAGE = 2;

  private static final String[] PERMISSION_REQUESTSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private MainActivityPermissionsDispatcher() {
  }

  static void requestStorageWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGE)) {
      target.requestStorage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGE, REQUEST_REQUESTSTORAGE);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTSTORAGE:
        // When the target SDK is below 23, the grant array is not relied on: the permission is
        // checked directly, and storageDenied is called if it is missing.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGE)) {
          target.storageDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestStorage();
        } else {
          target.storageDenied();
        }
        break;
      // Other request codes fall through untouched, so the activity can pass every result here.
      default:
        break;
    }
  }
}
