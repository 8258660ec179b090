package com.branozo.mobileshop.activity.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.model.ConfigBean;
import com.branozo.mobileshop.utils.UrlString;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seed user 1000 logged in, the app config stored as EntranceActivity stores it, and orders made the way
 * goods, address book and checkout make them (straight against the stub server, not through those screens).
 */
abstract class OrderTestCase extends AppTestCase {

    /**
     * One shared client for every post; calls are blocking.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected void logInWithConfig() throws Exception {
        loginAs(1000, "13800138000");
        UserApplication.getInstanse().setConfig(new Gson().fromJson(post(UrlString.APP_CONFIG), ConfigBean.class));
    }

    /** An unpaid order of one 可乐 (sku 1, ￥3) from van 11 to an address at the default fix; returns its number. */
    protected static String submitOrder() throws Exception {
        // An address is added on every call. The order below still names address 1, so it relies
        // on the first address having id 1.
        post(UserApplication.Member_MINI_domain + "/Address/AddAddress", "UserID", "1000", "Consignee", "张三",
                "Mobile", "13800138000", "MansionName", "天安门", "Address", "东长安街", "BMapLocation", "116.397428,39.909230");
        post(UrlString.ADD_GOODS, "UserID", "1000", "ProductSkuId", "1", "VehicleID", "11", "Count", "1");
        JSONObject reply = new JSONObject(post(UrlString.SUBMIT_ORDER, "UserID", "1000", "VehicleID", "11",
                "AddressId", "1", "PayType", "1"));
        // The reply is the failure message, so a refused order shows the server's reason.
        assertTrue(reply.toString(), reply.getBoolean("Success"));
        return reply.getJSONObject("Data").getString("OrderId");
    }

    /** The buyer cancels it (as the order detail does), which leaves a message for the user. */
    protected static void cancelOrder(String orderNo, String reason) throws Exception {
        post(UrlString.CANCEL_ORDER, "UserID", "1000", "OrderId", orderNo, "Status", "2", "CancelReason", reason);
    }

    /** A finger drag on the view, down (dy > 0) or up, then released. */
    protected static void pull(View v, float dy) {
        // Four events 20 ms apart from the view's centre: down, half way, full way, up. With
        // height 800 and dy 400, y goes 400, 400, 600, 600, 600.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2},
                {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            MotionEvent event = MotionEvent.obtain(t, t += 20, (int) e[0], v.getWidth() / 2f, y + e[1], 0);
            v.dispatchTouchEvent(event);
            // obtain() takes events from a pool, so each is handed back once dispatched.
            event.recycle();
        }
    }

    /** The popup shown last, once it shows. */
    protected static PopupWindow shownPopup() {
        // A popup can exist before it is shown, so this waits for both.
        waitUntil("a popup", () -> popup() != null && popup().isShowing());
        return popup();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Posts a form as MOkHttpUtils does and returns the reply body. */
    protected static String post(String url, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments come as key, value pairs. An odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        // OkHttp does not throw on an error status, so an error page comes back as the body.
        return CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
    }
}
