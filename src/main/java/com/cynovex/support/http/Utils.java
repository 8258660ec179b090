package com.cynovex.support.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Facts about the installed app read from the package manager.
 */
public class Utils {

    /**
     * The UMENG_CHANNEL meta-data of the manifest, or null when it is absent.
     */
    public static String getChannelName(Context context) {
        try {
            // GET_META_DATA is needed; without it metaData is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A value the manifest gives as a number is stored as a number, and getString then
            // returns null.
            return metaData == null ? null : metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's label.
     */
    public static String getApplicationName(Context context) {
        PackageManager pm = context.getPackageManager();
        // The label is either the literal label from the manifest or its string resource.
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * The versionName of the manifest, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // versionName is itself null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
