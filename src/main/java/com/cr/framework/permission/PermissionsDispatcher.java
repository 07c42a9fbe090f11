package com.cr.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.Arrays;

/**
 * Runtime permission flow: check, ask (after a rationale when the listener wants one) and hand the
 * system's answer to a PermissionListener.
 */
public class PermissionsDispatcher {

    /**
     * Granted permissions report onPermissionsGranted at once; otherwise the listener gets
     * onShowRequestPermissionRationale, telling whether a rationale should be shown first, and is
     * expected to call requestPermissions.
     */
    public static void checkPermissions(Activity activity, int requestCode, PermissionListener listener, String... permissions) {
        // Listeners get the same arguments as after a real request: one PERMISSION_GRANTED entry
        // per permission, in order.
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            listener.onPermissionsGranted(activity, requestCode, results, permissions);
        } else {
            listener.onShowRequestPermissionRationale(activity, requestCode,
                    PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions), permissions);
        }
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // The answer arrives later in the activity's onRequestPermissionsResult with this
        // requestCode. Passing it to onRequestPermissionsResult here routes it to the listener.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * An empty result means the request was interrupted and is reported as an error.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        // Null is treated like empty, so onPermissionsError can receive a null grantResults.
        if (grantResults == null || grantResults.length == 0) {
            listener.onPermissionsError(activity, requestCode, grantResults, "permission request was interrupted", permissions);
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
            listener.onPermissionsGranted(activity, requestCode, grantResults, permissions);
        } else {
            listener.onPermissionsDenied(activity, requestCode, grantResults, permissions);
        }
    }
}
