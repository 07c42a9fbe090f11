package com.cr.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics read once by init (the application calls it at start) and kept for later calls.
 */
public class DensityUtil {
    private static DisplayMetrics sMetrics;

    public static void init(Context context) {
        // The application context keeps no activity alive through the static field.
        sMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    /**
     * Screen width in pixels; init must have run first.
     */
    public static int getScreenWidth() {
        // Before init, sMetrics is null and this throws NullPointerException.
        return sMetrics.widthPixels;
    }
}
