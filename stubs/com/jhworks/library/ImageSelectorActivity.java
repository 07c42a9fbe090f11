// Stand-in for ImageSelector's own picker activity (com.jhworks.library.ImageSelectorActivity): it
// opens the system picker (ACTION_GET_CONTENT image/*, EXTRA_ALLOW_MULTIPLE; the camera offered
// beside it when asked), copies the picked images into app files and returns their paths as
// "select_result". Needs a manifest entry (a translucent theme fits: it shows nothing itself).
package com.jhworks.library;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Translates the system picker's answer into file paths for ImageSelector's caller.
 */
public class ImageSelectorActivity extends Activity {
    static final String EXTRA_MULTI = "selector_multi";
    static final String EXTRA_CAMERA = "selector_camera";
    static final String EXTRA_COUNT = "selector_count";
    static final String EXTRA_ORIGIN = "selector_origin";
    private static final int RC_PICK = 1;

    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable("capture");
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, false));
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "select_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try {
                captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                captureUri = null;
            }
            if (captureUri != null) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
            }
        }
        startActivityForResult(chooser, RC_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("capture", captureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_PICK) return;
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        // The camera answers without data: its photo is in captureUri.
        if (resultCode == RESULT_OK && picked.isEmpty() && captureUri != null) picked.add(captureUri);

        ArrayList<String> result = new ArrayList<>();
        if (getIntent().getBooleanExtra(EXTRA_MULTI, false)) {
            ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_ORIGIN);
            if (origin != null) result.addAll(origin);
        }
        int count = getIntent().getIntExtra(EXTRA_COUNT, 9);
        int added = 0;
        for (int i = 0; i < picked.size() && result.size() < count; i++) {
            String path = copy(picked.get(i), i);
            if (path != null) {
                result.add(path);
                added++;
            }
        }
        if (captureUri != null) {
            try {
                getContentResolver().delete(captureUri, null, null);
            } catch (RuntimeException ignored) {
                // an empty media entry stays behind; nothing reads it
            }
        }
        if (added > 0) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, result));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Copies one picked image into the app's files and returns the copy's path, or null when it
     * cannot be read.
     */
    private String copy(Uri uri, int index) {
        File dir = getExternalFilesDir("select");
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) dir = getCacheDir();
        File dest = new File(dir, "select_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dest)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            long total = 0;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                total += n;
            }
            if (total == 0) {
                dest.delete();
                return null;
            }
            return dest.getPath();
        } catch (IOException | RuntimeException e) {
            dest.delete();
            return null;
        }
    }
}
