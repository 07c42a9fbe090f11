/*
 * Returns the offline-map folder under external storage as a path ending in a slash, creating the
 * folders first if they are missing. When storage is not mounted, it returns an empty string
 * instead.
 */
package com.talnevo.bus.map.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {

    /**
     * 获取sd卡地址   .../amapsdk/offlineMap/
     */
    public static String getSdCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            File file = new File(sdDir, "amapsdk");
            if (!file.exists()) {
                file.mkdir();
            }
            File file2 = new File(file, "offlineMap");
            if (!file2.exists()) {
                file2.mkdir();
            }
            return file2.toString() + "/";
        } else {
            return "";
        }
    }
}
