/*
 * Creates and returns the HTTP cache folder under external storage, making each level of the path
 * in turn.
 */
package com.cynovex.support.http;

import android.os.Environment;

import java.io.File;

public class CacheFileManager {

    private static final String HOME_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/mutouren";

    private static final String HTTP_CACHE_SECPATH = HOME_PATH + "/http";

    private static final String HTTP_CACHE_PATH = HTTP_CACHE_SECPATH + "/cache";

    public static File getCacheDir() {
        createDir(HOME_PATH);
        createDir(HTTP_CACHE_SECPATH);
        return createDir(HTTP_CACHE_PATH);
    }

    /**
     * Returns null only when the folder is missing and mkdir fails. mkdir makes one level at a
     * time, so getCacheDir creates the parents first.
     */
    public static File createDir(String filePath) {
        File localFile = new File(filePath);
        if (!localFile.exists()) {
            if (!localFile.mkdir()) {
                localFile = null;
            }
        }
        return localFile;
    }
}
