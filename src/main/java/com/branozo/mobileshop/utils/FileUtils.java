package com.branozo.mobileshop.utils;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The app's directory on external storage and size/delete helpers for it.
 */
public class FileUtils {
    /**
     * The app's root directory, the same one CacheFileManager and UserApplication use.
     */
    public static final String DONOT_EAT_FAT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mutouren/";
    /**
     * Picasso's disk cache.
     */
    public static final String PICASSO_IMAGE_CACHE_PATH = DONOT_EAT_FAT_FILE_PATH + "picasso/";

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(File file) {
        // listFiles gives null for a plain file or a missing path, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, because a directory is deleted only once it is empty.
                deleteFile(child);
            }
        }
        // The result of delete is not checked, so anything that could not be removed stays
        // silently.
        file.delete();
    }

    /**
     * Bytes in a file or, summed, in a directory; 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // A missing path gives length 0.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    /**
     * Megabytes with two decimals, e.g. "0.00M".
     */
    public static String formatFileSize(long size) {
        // Uses 1024-based units, e.g. 1572864 bytes gives "1.50M".
        return new DecimalFormat("0.00").format(size / 1024.0 / 1024.0) + "M";
    }
}
