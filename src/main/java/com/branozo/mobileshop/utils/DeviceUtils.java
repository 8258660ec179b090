package com.branozo.mobileshop.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.branozo.mobileshop.cache.SPF;

import java.util.UUID;

/**
 * Device and package facts.
 */
public class DeviceUtils {
    private static final String DEVICE_ID = "DEVICE_ID";

    /**
     * The device id a guest is known by (cart owner, MobileIdentification): the IMEI where the
     * system gives it, else ANDROID_ID, else a random id made once and kept in SPF. Never null.
     */
    public static String getIMIEStatus(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            // 没有READ_PHONE_STATE权限，或系统不再给出IMEI
        }
        // The order is IMEI, then ANDROID_ID, then the stored id. Changing it changes the id that
        // an existing guest's cart is kept under.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            SPF spf = SPF.getSpf(context);
            // Kept under DEVICE_ID, so every later call returns the same id.
            id = spf.getValue(DEVICE_ID, "");
            if (id.equals("")) {
                // 32 hex characters, with the dashes dropped.
                id = UUID.randomUUID().toString().replace("-", "");
                spf.setValue(DEVICE_ID, id);
            }
        }
        return id;
    }

    public static String getVerName(Context context) {
        return com.cynovex.support.http.Utils.getVersionName(context);
    }

    /**
     * A meta-data string of the manifest's application element, or null when it is absent.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Also null when the key is missing or its value is not a string.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
