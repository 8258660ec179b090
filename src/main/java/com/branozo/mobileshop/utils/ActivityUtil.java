/*
 * Static helpers that read the full screen size, keep an activity's soft keyboard hidden, get the
 * version name through DeviceUtils, and check whether a given package is installed by scanning the
 * list of installed packages.
 */
package com.branozo.mobileshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

/**
 * Screen, keyboard, version and installed-client helpers.
 */
public class ActivityUtil {

    /**
     * [0] width and [1] height of the screen in pixels.
     */
    public static int[] getScreenSize() {
        // Resources.getSystem() needs no Context, so this can be called from anywhere; it reads
        // the system resources, not those of any one activity.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Keeps the soft keyboard closed when the screen opens.
     */
    public static void hideSoftInput(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVerName(context);
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * 是否安装了QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * Compares each installed package name exactly; a null list or no match gives false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
