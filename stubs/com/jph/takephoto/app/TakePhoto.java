// Stand-in for TakePhoto's com.jph.takephoto.app.TakePhoto: pick an image from the gallery or the
// camera, crop it into a given file and hand it back through TakeResultListener.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/**
 * Image picking with crop. The host activity forwards onCreate, onSaveInstanceState and
 * onActivityResult.
 */
public interface TakePhoto {

    /**
     * Picks from the gallery and crops the image into outPutUri (a file Uri).
     */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Takes a photo with the camera and crops it into outPutUri (a file Uri).
     */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Takes the limits of a compressed copy; the stand-in makes none.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
