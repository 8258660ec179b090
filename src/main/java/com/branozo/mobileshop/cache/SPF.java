package com.branozo.mobileshop.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.branozo.mobileshop.UserApplication;

/**
 * The app's one SharedPreferences file. Every getValue returns the given default when the key is
 * absent.
 */
public class SPF {
    public static final String USERID = "USERID";
    public static final String LOGINSTATUS = "LOGINSTATUS";
    public static final String ISMANAGECAR = "ISMANAGECAR";
    public static final String MOBILE = "MOBILE";
    public static final String USERNAME = "USERNAME";
    // 当前这一轮获取验证码的次数和开始时间
    public static final String GETTIMES = "GETTIMES";
    public static final String GETCODETIME = "GETCODETIME";

    private static final String FILE_NAME = "SPF";

    private SharedPreferences sp;

    /**
     * Private, so instances come only from getSpf.
     */
    private SPF(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null context (DeviceConfig.context before it is set) falls back to the application
     * context. Nothing is cached here; the context caches the preferences.
     */
    public static SPF getSpf(Context context) {
        return new SPF(context != null ? context : UserApplication.mContext);
    }

    /**
     * The stored type must match. Reading a key written by a different setValue overload throws
     * ClassCastException.
     */
    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setValue(String key, String value) {
        // apply writes to disk in the background, but reads see the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
