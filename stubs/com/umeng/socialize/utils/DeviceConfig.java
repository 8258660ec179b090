// Stand-in for the social share SDK's DeviceConfig: only the static application context the app reads
// (set by UMShareAPI.get(Context)).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
