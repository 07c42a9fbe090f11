// Stand-in for lib_zxing's com.uuzuche.lib_zxing.activity.ZXingLibrary: the app calls its display
// set-up at start; the code helpers here (CodeUtils) need none, so it does nothing.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/**
 * One-time display set-up for the QR code helpers.
 */
public final class ZXingLibrary {

    private ZXingLibrary() {
    }

    /**
     * Does nothing here; lib_zxing's version stores the screen's display metrics for its scanner
     * views.
     */
    public static void initDisplayOpinion(Context context) {
    }
}
