// Stand-in for lib_zxing's com.uuzuche.lib_zxing.activity.ZXingLibrary: records the screen's size
// and density, which the library's scanner and code views size themselves from.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * One-time display set-up for the QR code helpers.
 */
public final class ZXingLibrary {
    static int screenWidth;
    static int screenHeight;
    static float density = 1f;

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
        if (context == null) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
