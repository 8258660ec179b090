/*
 * Gathers application and device identifiers into two joined strings, and keeps them with the
 * network type and a combined SDK version string in a lazily created singleton. init calls
 * loadInfo once a non-null context arrives and then stops calling it, so the getters return null
 * until that first load. loadInfo can also be called directly to refresh the fields. loadStatus
 * separately reads one byte through SdkManager and keeps it in status. The static initializer
 * fills the string table and creates the lock object, and getInstance needs both before it can
 * synchronize.
 */
package cn.jiguang.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.api.SdkType;
import cn.jiguang.core.app.AppSignatureUtils;
import cn.jiguang.core.app.DeviceIdStore;
import cn.jiguang.core.data.NetworkUtils;
import cn.jiguang.core.data.SdkManager;
import cn.jiguang.log.Logger;
import cn.jiguang.util.DeviceUtils;
import cn.jiguang.util.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备与应用信息
 */
public final class DeviceInfo {

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile DeviceInfo instance;
    /**
     * Assigned only at the end of the static initializer, after the string table is complete.
     */
    private static final Object lock;

    // 应用信息
    private String appInfo;
    // 从 JPush 读取的状态值
    private byte status = 0;

    //设备信息
    private String deviceInfo;

    //JPush, Janalytics, JShare, JCore
    private String sdkTypes;

    private String deviceId;
    private String androidId;
    private String network;
    /**
     * Set only after loadInfo returns, so if loadInfo throws, the flag stays false and a later
     * init tries again.
     */
    private transient AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Seven-entry table filled by the static initializer and used as the first argument to every
     * Logger call, as lookup keys, as a serial value that is treated as absent, and as the field
     * separator.
     */
    private static final String[] strings;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (lock) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public final String getAppInfo() {
        return this.appInfo;
    }

    public final void init(Context context) {
        // A null context skips loading and leaves the flag false.
        if (!initialized.get() && context != null) {
            this.loadInfo(context);
            initialized.set(true);
        }

    }

    public final String getSdkTypes() {
        return sdkTypes;
    }

    public final void loadInfo(Context context) {
        if (context == null) {
            Logger.warn(strings[0], strings[4]);
        } else {
            // The current deviceId goes in as the second argument, the slot where the later call
            // passes a blank default.
            this.deviceId = DeviceUtils.getDeviceId(context, this.deviceId);

            // Any exception from the secure settings lookup is ignored, and the empty check below
            // turns a missing value into an empty string.
            try {
                this.androidId = Settings.Secure.getString(context.getContentResolver(), strings[3]);
            } catch (Exception e) {
                ;
            }

            if (TextUtils.isEmpty(this.androidId)) {
                this.androidId = "";
            }

            // App key and channel fall back to a single space rather than an empty string, so each
            // keeps a visible slot in appInfo.
            String primary = DeviceUtils.getAppKey(context);
            String secondary = DeviceUtils.getChannel(context, "");
            if (TextUtils.isEmpty(primary)) {
                primary = " ";
            }

            if (TextUtils.isEmpty(secondary)) {
                secondary = " ";
            }

            // Joins four fields with strings[6]: app key, channel, package name and signature. For
            // example, a key with no channel gives key + sep + " " + sep + package + sep +
            // signature.
            this.appInfo = primary + strings[6] + secondary + strings[6] + context.getPackageName() + strings[6] + AppSignatureUtils.getSignature(context);

            this.network = NetworkUtils.getNetworkType(context);

            // Its return value is unused; the version lookups below go through static calls.
            SdkManager.getInstance();
            String text = "";
            // Versions are joined with no separator in the fixed order JPush, JAnalytics, JShare,
            // JCore, each falling back to a single space, and the result is then passed through
            // buildSdkInfo.
            text = text + SdkManager.getSdkVersion(SdkType.JPUSH.name(), " ");
            text = text + SdkManager.getSdkVersion(SdkType.JANALYTICS.name(), " ");
            text = text + SdkManager.getSdkVersion(SdkType.JSHARE.name(), " ");
            text = text + SdkManager.getSdkVersion(SdkType.JCORE.name(), " ");
            this.sdkTypes = DeviceUtils.buildSdkInfo(context, text);
            // From here on, text, primary and secondary are reused to hold the IMEI, IMSI and MAC
            // address.
            text = DeviceUtils.getImei(context);
            primary = DeviceUtils.getImsi(context);
            secondary = DeviceUtils.getMacAddress(context, " ");
            String deviceIdText = DeviceUtils.getDeviceId(context, " ");
            String serial = Build.SERIAL;
            // Missing values get different fillers: IMEI and serial become a space, while IMSI, an
            // invalid MAC and the device id become empty, and these exact forms go into
            // deviceInfo.
            if (StringUtils.isEmpty(text)) {
                text = " ";
            }

            if (StringUtils.isEmpty(primary)) {
                primary = "";
            }

            if (!StringUtils.isValidMacAddress(secondary)) {
                secondary = "";
            }

            if (StringUtils.isEmpty(deviceIdText)) {
                deviceIdText = "";
            }

            // A serial equal to strings[5], ignoring case, is handled like an empty one.
            if (StringUtils.isEmpty(serial) || strings[5].equalsIgnoreCase(serial)) {
                serial = " ";
            }

            // Saves the device id, IMSI and MAC after their fallbacks have been applied and before
            // deviceInfo is built.
            DeviceIdStore.save(deviceIdText, primary, secondary);
            // Six fields joined by strings[6]: platform info, IMEI, device id, IMSI, MAC and
            // serial; the network type and android id are not included.
            this.deviceInfo = DeviceUtils.platformInfo + strings[6] + text + strings[6] + deviceIdText + strings[6] + primary + strings[6] + secondary + strings[6] + serial;
        }
    }

    /**
     * Returns the first query result if it is a Byte, otherwise the previous status, which starts
     * at 0.
     */
    public final byte loadStatus(Context context) {
        // Asks the JPush side for the value stored under strings[1], passing 17 and 1 as given.
        ArrayList values = SdkManager.getInstance().queryValues(context, SdkType.JPUSH.name(), 17, strings[1], 1);

        Object value = null;
        if (values.size() > 0) {
            value = values.get(0);
        }

        if (value != null && value instanceof Byte) {
            this.status = (Byte) value;
        }

        // Logs strings[2] followed by the status number.
        Logger.debug(strings[0], new StringBuilder(strings[2]).append(this.status).toString());
        return this.status;
    }

    public final String getDeviceInfo() {
        return this.deviceInfo;
    }

    public final String getNetwork() {
        return this.network;
    }

    static {
        // 解码字符串表
        String[] decoded = new String[7];
        int index = 0;
        String encoded = "";
        int state = -1;
        // Builds one table entry per pass of outer. state starts at -1, so the first entry lands
        // in slot 0, and each later state moves to the next slot. State 5 fills slot 6, publishes
        // the table and creates lock.
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key cycles through five values by character position, so position 7
                        // uses the key for 7 % 5 = 2.
                        switch (keyPos % 5) {
                            case 0:
                                key = 66;
                                break;
                            case 1:
                                key = 90;
                                break;
                            case 2:
                                key = 119;
                                break;
                            case 3:
                                key = 43;
                                break;
                            default:
                                key = 70;
                                break;
                        }
                        // XOR with the same key turns a character back and forth, so one pass
                        // restores each character.
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyPos + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    ready = 1;
                    continue;
                }
                if (length <= pos) {
                    // Interned once every character of the current entry has been processed.
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            strings = decoded;
                            lock = new Object();
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                ready = 0;
            }
        }
    }
}
