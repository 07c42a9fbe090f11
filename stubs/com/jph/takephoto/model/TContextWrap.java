// Stand-in for TakePhoto's com.jph.takephoto.model.TContextWrap: the activity TakePhoto works for.
package com.jph.takephoto.model;

import android.app.Activity;

/**
 * Wraps the activity that starts the pickers and asks for permissions.
 */
public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
