// Stand-in for a push SDK (JCore) internal used by cn/jiguang/device/DeviceInfo.java: keeps the ids in memory.
package cn.jiguang.core.app;

public class DeviceIdStore {
    private static String deviceId;
    private static String imsi;
    private static String mac;

    public static boolean save(String newDeviceId, String newImsi, String newMac) {
        deviceId = newDeviceId;
        imsi = newImsi;
        mac = newMac;
        return true;
    }
}
