/*
 * Checks that MOkHttpUtils still answers its callback when the connection fails. The request goes
 * to a port with no listener, and the test waits for the reply. The reply must arrive on the main
 * thread as a JSON envelope with Success false and a non-empty ErrorDesc.
 */
package com.branozo.mobileshop.utils;

import android.app.Activity;
import android.os.Looper;

import com.branozo.mobileshop.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MOkHttpUtilsTest extends AppTestCase {

    @Test
    public void anUnreachableServerStillAnswersTheCallbackWithAFailureOnTheMainThread() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final String[] reply = new String[1];
        // Arrays hold the reply and the calling thread so the anonymous callback can set them.
        final Thread[] thread = new Thread[1];
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("VehicleID", 11);
        // port 1 on this machine: nothing listens there
        MOkHttpUtils.getInstance().diffKeySessWithoutId(activity, 0, "http://127.0.0.1:1/ShopCart/GetShopCart", map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                reply[0] = response;
                thread[0] = Thread.currentThread();
            }
        });
        waitUntil("the callback", () -> reply[0] != null);
        // Comparing with the main looper's thread shows that the failure is delivered on the main
        // thread.
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        JSONObject envelope = new JSONObject(reply[0]);
        assertFalse(envelope.getBoolean("Success"));
        assertTrue(envelope.getString("ErrorDesc").length() > 0);
    }
}
