// Stand-in for a push SDK (JCore) internal logger used by cn/jiguang/device/DeviceInfo.java.
package cn.jiguang.log;

import android.util.Log;

public class Logger {
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
