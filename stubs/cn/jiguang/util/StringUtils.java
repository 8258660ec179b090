// Stand-in for a push SDK (JCore) internal used by cn/jiguang/device/DeviceInfo.java.
package cn.jiguang.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isValidMacAddress(String s) {
        return s != null && s.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
    }
}
