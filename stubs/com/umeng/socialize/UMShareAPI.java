// Stand-in for the social share SDK's entry point (com.umeng.socialize.UMShareAPI): one instance per process;
// get() records the application context in DeviceConfig.context. Shares go straight to the platform's app
// (ShareAction), so no activity result is waited for.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context != null) {
            DeviceConfig.context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Ignored here; the SDK hands the result to the share that waits for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
