package com.cr.framework.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log for debug and error lines.
 */
public class LogUtils {

    /**
     * Tag and message reach Log unchanged in every build.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
