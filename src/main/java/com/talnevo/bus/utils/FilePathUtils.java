/*
 * Builds the app's storage paths on external storage and maps an image file path to a MediaStore
 * content Uri. initFilePath sets the shared APP_PATH root and must run before any folder getter.
 * Each getter appends a subfolder name to APP_PATH and creates that directory if it is absent.
 * getCropImagePath names a file in the image folder after the current time. FilePathToUri looks up
 * the image's row id in the media store.
 */
package com.talnevo.bus.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cr.framework.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FilePathUtils {
    public static String APP_PATH;

    // 初始化路径
    static public void initFilePath(Context context) {
        // For example, package com.talnevo.bus gives the external storage path followed by
        // /talnevo/com.talnevo.bus.
        APP_PATH = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "talnevo" + File.separator
                + context.getPackageName();
        if (!FileUtils.fileIsExist(APP_PATH)) {
            File file = new File(APP_PATH);
            // mkdirs also creates any missing parent directories. Its boolean result is ignored
            // here.
            file.mkdirs();
        }
    }

    static public String getQrcodeFolder() {
        String folder = APP_PATH + File.separator + "qrcode";
        if (!FileUtils.fileIsExist(folder)) {
            File file = new File(folder);
            file.mkdirs();
        }
        return folder;
    }

    static public String getImageFolder() {
        String folder = APP_PATH + File.separator + "image";
        if (!FileUtils.fileIsExist(folder)) {
            File file = new File(folder);
            file.mkdirs();
        }
        return folder;
    }

    public static String getCropImagePath() {
        // The name has one-second resolution, so two calls within the same second return the same
        // path ending in CROP_JPEG.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return getImageFolder() + File.separator + timeStamp + "CROP_" + "JPEG.jpg";
    }

    static public String getCachePath() {
        String folder = APP_PATH + File.separator + "cache";
        if (!FileUtils.fileIsExist(folder)) {
            File file = new File(folder);
            file.mkdirs();
        }
        return folder;
    }

    static public String getCrashPath() {
        String folder = APP_PATH + File.separator + "crash";
        if (!FileUtils.fileIsExist(folder)) {
            File file = new File(folder);
            file.mkdirs();
        }
        return folder;
    }
    static public Uri FilePathToUri(Context context,String strpath)
    {
        if (strpath == null) return null;

        // Decoding turns percent escapes such as %20 back into characters, so the path can match
        // the stored DATA text.
        strpath = Uri.decode(strpath);
        ContentResolver cr = context.getContentResolver();
        StringBuffer buff = new StringBuffer();
        // the path is passed as a selection argument, not spliced into the SQL
        buff.append("(")
                .append(MediaStore.Images.ImageColumns.DATA).append("=?")
                .append(")");
        // Only the _ID column is requested, and only rows whose DATA equals the path exactly are
        // selected.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                buff.toString(), new String[] { strpath }, null);
        int index = 0;

        // If several rows match, the loop keeps the id of the last one. With no rows, index stays
        // 0.
        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            // index first holds the column position, then is overwritten with that row's id.
            index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);

            index = cur.getInt(index);
        }
        cur.close();

        // An id of 0 is treated as no match and returns null.
        if (index != 0) {
            // Appends the row id to the base Uri for external media images.
            Uri uri = Uri.parse("content://media/external/images/media/"
                    + index);
            if (uri != null) {
                return uri;
            }
        }

        return null;
    }
}
