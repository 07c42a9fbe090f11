package com.talnevo.bus.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime-permission requests that report back through a listener. A screen that asks through
 * requestPermissionsResult must pass its onRequestPermissionsResult on to
 * onRequestPermissionsResult here.
 */
public class MPermissionUtils {

    /**
     * One listener per requestCode; a second request with the same code before the answer replaces
     * the first listener.
     */
    private static final SparseArray<OnPermissionListener> sListeners = new SparseArray<>();

    /**
     * Answers at once when every permission is held; otherwise asks the system and keeps the
     * listener until the result for requestCode arrives.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When every permission is already held, no dialog appears and the listener is called
            // at once, before this method returns.
            listener.onPermissionGranted();
            return;
        }
        sListeners.put(requestCode, listener);
        // Asks only for the permissions not yet held.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = sListeners.get(requestCode);
        // Codes not asked through this class are ignored.
        if (listener == null) {
            return;
        }
        // Removed before the call, so the listener may ask again with the same code.
        sListeners.remove(requestCode);
        // An empty result, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
