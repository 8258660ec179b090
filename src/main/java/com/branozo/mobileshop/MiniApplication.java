package com.branozo.mobileshop;

import android.app.Activity;
import android.app.Application;

import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base Application: keeps the instance and a registry of the activities that were created, keyed
 * by the creation stamp each BaseActivity passes in. Entries hold weak references, so a finished
 * activity is not kept alive by the registry.
 */
public class MiniApplication extends Application {
    private static MiniApplication instanse;

    /**
     * Insertion order follows creation order. A second activity passed in with the same key
     * replaces the earlier entry.
     */
    private Map<Long, WeakReference<Activity>> activities = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the share SDK starts, so getInstanse is non-null for anything that runs
        // during or after it.
        instanse = this;
        // 分享 SDK 初始化：DeviceConfig.context 由此指向本应用
        UMShareAPI.get(this);
    }

    /**
     * Null until onCreate has run.
     */
    public static MiniApplication getInstanse() {
        return instanse;
    }

    public void addActivity(long key, Activity activity) {
        // The weak reference clears once the activity is collected, but the entry itself stays in
        // the map.
        activities.put(key, new WeakReference<>(activity));
    }

    /**
     * -1 means no user; UserApplication reads the stored id.
     */
    public int getUserId() {
        return -1;
    }
}
