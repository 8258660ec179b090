// Stand-in for a push SDK (JCore) internal used by cn/jiguang/device/DeviceInfo.java: plain values, no device ids read.
package cn.jiguang.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {
    public static String platformInfo = Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;

    public static String getDeviceId(Context context, String def) {
        return def;
    }

    public static String getAppKey(Context context) {
        return "";
    }

    public static String getChannel(Context context, String def) {
        return def;
    }

    public static String buildSdkInfo(Context context, String versions) {
        return versions;
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }

    public static String getMacAddress(Context context, String def) {
        return def;
    }
}
