// Plain stand-in (not rebuilt) for the JPush SDK's cn.jpush.android.api.JPushInterface: the push
// service can't be had here, so init only logs (in debug mode) that the app started it; no messages arrive.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Push service entry points the app calls.
 */
public final class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // This only logs; JPush's init starts its push service.
        if (debugMode) Log.d(TAG, "push stand-in initialised for " + context.getPackageName() + "; no push service here");
    }
}
