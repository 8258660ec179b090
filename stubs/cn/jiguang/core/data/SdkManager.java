// Stand-in for a push SDK (JCore) internal used by cn/jiguang/device/DeviceInfo.java: no SDK registry, no stored values.
package cn.jiguang.core.data;

import android.content.Context;

import java.util.ArrayList;

public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    public static String getSdkVersion(String sdk, String def) {
        return def;
    }

    public ArrayList queryValues(Context context, String sdk, int type, String key, int count) {
        return new ArrayList();
    }
}
