/*
 * Callbacks for each outcome of a runtime permission request: a rationale is needed (with a flag
 * for a permanent denial), granted, denied, or failed with a reason. Each callback carries the
 * activity, request code and permissions, and the last three also carry the grant results.
 */
package com.cr.framework.permission;

import android.app.Activity;

public interface PermissionListener {
    void onShowRequestPermissionRationale(Activity activity, int requestCode, boolean isDeniedNeverAskAgain, String... permissions);

    void onPermissionsGranted(Activity activity, int requestCode, int[] grantResults, String... permission);

    void onPermissionsDenied(Activity activity, int requestCode, int[] grantResults, String... permission);

    void onPermissionsError(Activity activity, int requestCode, int[] grantResults, String reason, String... permission);

}
