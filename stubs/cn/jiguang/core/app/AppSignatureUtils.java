// Stand-in for a push SDK (JCore) internal used by cn/jiguang/device/DeviceInfo.java: no signature is read.
package cn.jiguang.core.app;

import android.content.Context;

public class AppSignatureUtils {
    public static String getSignature(Context context) {
        return "";
    }
}
