/*
 * Static helpers around Android runtime permissions: one reads the results array from a permission
 * callback, one checks what the app already holds, one asks whether any permission needs an
 * explanation first, and one opens the system settings screen for this app. The class has only
 * static members and a private constructor, so it is never instantiated.
 */
package com.cr.framework.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

public class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True only when at least one result is given and every result equals PERMISSION_GRANTED. For
     * example, {GRANTED, DENIED} gives false, and an empty or null array also gives false.
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null context or an empty permission list counts as already granted and returns true
     * without checking anything.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        if (context == null) {
            return true;
        }

        if (permissions == null || permissions.length < 1) {
            return true;
        }
        for (String permission : permissions) {
            // PermissionChecker can also report an app-op denial, and any result other than
            // PERMISSION_GRANTED counts as missing.
            if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether a rationale should be shown for any of the given permissions.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // A null activity or an empty list returns false, so no rationale is shown.
        if (activity==null){
            return false;
        }
        if (permissions == null || permissions.length < 1) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Launch the application settings interface.
     *
     * @param context Context
     */
    public static void startAppSettings(Context context) {
        // Opens the system "app details" screen, where the user can grant permissions that were
        // denied permanently.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI tells the settings screen which app to show, here the app that owns
        // the context.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
