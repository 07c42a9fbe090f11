/*
 * Reports whether a path names something that exists; null gives false.
 */
package com.cr.framework.utils;

import java.io.File;

/**
 * File system checks.
 */
public class FileUtils {

    public static boolean fileIsExist(String path) {
        return path != null && new File(path).exists();
    }
}
