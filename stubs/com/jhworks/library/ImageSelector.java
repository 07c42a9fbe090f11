// Stand-in for ImageSelector's com.jhworks.library.ImageSelector: the picker's settings; start opens
// ImageSelectorActivity, which uses the system picker and answers with the "select_result" paths.
package com.jhworks.library;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Builder for one image pick. The caller gets RESULT_OK with the string list extra
 * "select_result": the origin paths followed by the new picks, at most count in all.
 */
public class ImageSelector {
    public static final String EXTRA_RESULT = "select_result";

    private boolean multi;
    private boolean showCamera;
    private int count = 9;
    private ArrayList<String> origin;

    private ImageSelector() {
    }

    public static ImageSelector create() {
        return new ImageSelector();
    }

    /**
     * Lets several images be picked at once.
     */
    public ImageSelector multi() {
        multi = true;
        return this;
    }

    /**
     * Paths already chosen; they open the result list. The list is read when start is called.
     */
    public ImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    /**
     * Offers the camera beside the gallery.
     */
    public ImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /**
     * The largest number of paths in the result.
     */
    public ImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class)
                .putExtra(ImageSelectorActivity.EXTRA_MULTI, multi)
                .putExtra(ImageSelectorActivity.EXTRA_CAMERA, showCamera)
                .putExtra(ImageSelectorActivity.EXTRA_COUNT, multi ? count : 1)
                .putStringArrayListExtra(ImageSelectorActivity.EXTRA_ORIGIN,
                        origin == null ? new ArrayList<String>() : new ArrayList<>(origin));
        activity.startActivityForResult(intent, requestCode);
    }
}
