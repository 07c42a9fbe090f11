// Stand-in for TakePhoto's com.jph.takephoto.app.TakePhotoImpl: picks through the system intents
// (ACTION_GET_CONTENT for the gallery, MediaStore.ACTION_IMAGE_CAPTURE for the camera), crops the
// image to the asked ratio inside the app, writes it to the given file, then calls takeSuccess /
// takeFail / takeCancel.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The TakePhoto implementation for one activity.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int RC_GALLERY = 0x5301;
    private static final int RC_CAMERA = 0x5302;
    private static final int MAX_DECODE = 2048;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outUri;
    private Uri captureUri;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), RC_GALLERY);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        // The camera writes into a MediaStore entry (a file Uri may not leave the app since
        // Android 7); a plain file in the cache is the fallback when no entry can be made.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "capture_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            captureUri = null;
        }
        if (captureUri == null) {
            captureUri = Uri.fromFile(new File(activity.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg"));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_CAMERA);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), "没有可用的相册或相机");
        }
    }

    /**
     * Both arguments are ignored here, unlike TakePhoto, which shrinks the result to the config's
     * limits and shows a progress dialog while doing so when showCompressDialog is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // No compressed copy is made: the app uploads the cropped original.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        outUri = savedInstanceState.getParcelable("takephoto_out");
        captureUri = savedInstanceState.getParcelable("takephoto_capture");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto_crop");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_out", outUri);
        outState.putParcelable("takephoto_capture", captureUri);
        outState.putSerializable("takephoto_crop", cropOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_GALLERY && requestCode != RC_CAMERA) return;
        Uri source = requestCode == RC_GALLERY ? (data != null ? data.getData() : null) : captureUri;
        if (resultCode != Activity.RESULT_OK) {
            dropCapture(requestCode);
            listener.takeCancel();
            return;
        }
        if (source == null || outUri == null) {
            listener.takeFail(TResult.of(null), "没有选择图片");
            return;
        }
        TImage image;
        try {
            File out = writable(new File(outUri.getPath()));
            // The crop is the fixed centred area worked out in crop(), with no screen for the user
            // to move or resize it, unlike TakePhoto, which opens its crop activity for the user
            // to adjust.
            Bitmap cropped = crop(decode(source));
            save(cropped, out, 90);
            image = new TImage(out.getPath());
            cropped.recycle();
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(null), "图片处理失败: " + e.getMessage());
            return;
        } finally {
            dropCapture(requestCode);
        }
        listener.takeSuccess(TResult.of(image));
    }

    private void dropCapture(int requestCode) {
        if (requestCode != RC_CAMERA || captureUri == null) return;
        try {
            if ("file".equals(captureUri.getScheme())) {
                new File(captureUri.getPath()).delete();
            } else {
                activity.getContentResolver().delete(captureUri, null, null);
            }
        } catch (RuntimeException ignored) {
            // the temporary entry stays; nothing depends on it
        }
        captureUri = null;
    }

    /**
     * The asked file when its folder can be written, else a file of the same name in the app's
     * own files folder.
     */
    private File writable(File asked) {
        File dir = asked.getParentFile();
        if (dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) return asked;
        File own = activity.getExternalFilesDir(null);
        if (own == null || !(own.isDirectory() || own.mkdirs())) own = activity.getFilesDir();
        return new File(own, asked.getName());
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > MAX_DECODE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        }
        if (bitmap == null) throw new IOException("not an image");
        int degrees = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try (InputStream in = open(uri)) {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (IOException | RuntimeException ignored) {
                // no readable orientation: keep the image as stored
            }
        }
        if (degrees == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }

    /**
     * The largest centred part of the image with the asked aspect ratio.
     */
    private Bitmap crop(Bitmap src) {
        if (cropOptions == null || cropOptions.getAspectX() <= 0 || cropOptions.getAspectY() <= 0) return src;
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = w;
        int ch = (int) ((long) w * cropOptions.getAspectY() / cropOptions.getAspectX());
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * cropOptions.getAspectX() / cropOptions.getAspectY());
        }
        if (cw == w && ch == h) return src;
        Bitmap out = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
        if (out != src) src.recycle();
        return out;
    }

    private static void save(Bitmap bitmap, File dest, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(dest)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) throw new IOException("cannot write " + dest);
        }
    }
}
