// Stand-in for PermissionsDispatcher 2.x's permissions.dispatcher.PermissionUtils (the served line
// is AndroidX 4.x and has no getTargetSdkVersion): the checks the generated dispatchers call.
package permissions.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Permission checks used by the generated *PermissionsDispatcher classes.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True when every grant result is PERMISSION_GRANTED; false for an empty array (a dismissed
     * request).
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * True when the app already holds every one of the permissions.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Every permission is checked here; the library counts one that the running Android
        // version does not have yet as held.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system advises a rationale for at least one of the permissions, i.e. it was
     * denied before without "never ask again".
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) return true;
        }
        return false;
    }

    /**
     * The targetSdkVersion the app was built with.
     */
    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
