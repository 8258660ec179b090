package com.branozo.mobileshop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.branozo.mobileshop.cache.SPF;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * POSTs a parameter map as a form to a full UrlString address and hands the raw reply body to an
 * OkCallBack on the main thread. The key names the host (2 member, 0 order, 3 product).
 */
public class MOkHttpUtils {
    private static final String TAG = "MOkHttpUtils";

    private static MOkHttpUtils instance;

    /**
     * One client for all requests, so its connection pool and dispatcher threads are shared.
     */
    private OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static MOkHttpUtils getInstance() {
        // Made on first use, so everyone who calls getInstance after that gets the same client.
        if (instance == null) {
            instance = new MOkHttpUtils();
        }
        return instance;
    }

    /**
     * For a logged-in user: the stored user id is sent as "UserID" unless the map already names
     * a user ("UserID" or "UserId").
     */
    public void diffKeySessHaveId(Context context, int key, String url, Map<String, ?> params, OkCallBack callBack) {
        FormBody.Builder body = form(params);
        // Both spellings are checked, so an id the caller put in is never overwritten or sent
        // twice.
        if (!params.containsKey("UserID") && !params.containsKey("UserId")) {
            // When no user id is stored, the value sent is "-1".
            body.add("UserID", String.valueOf(SPF.getSpf(context).getValue(SPF.USERID, -1)));
        }
        post(url, body, callBack);
    }

    /**
     * Sends the map as given; a guest's caller puts the device id in it as "UserID".
     */
    public void diffKeySessWithoutId(Context context, int key, String url, Map<String, ?> params, OkCallBack callBack) {
        post(url, form(params), callBack);
    }

    /**
     * Carries the user id, as diffKeySessHaveId does.
     */
    public void requestIdData(Context context, String url, Map<String, ?> params, OkCallBack callBack) {
        // Key 0, the order host.
        diffKeySessHaveId(context, 0, url, params, callBack);
    }

    /**
     * The map in its own order, each value as String.valueOf gives it.
     */
    private FormBody.Builder form(Map<String, ?> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // A null value is sent as the text "null", since that is what String.valueOf gives for
            // it.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return body;
    }

    private void post(final String url, FormBody.Builder body, final OkCallBack callBack) {
        // The url must be a full http or https address. Otherwise OkHttp throws here, on the
        // caller's thread, before anything is queued.
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures come through the same callback as replies, so a caller has only one
                // path to handle.
                deliver(callBack, failure("网络请求失败：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                try {
                    // Only a 2xx body is passed on as it is. Any other status becomes the failure
                    // JSON.
                    if (response.isSuccessful()) {
                        result = response.body().string();
                    } else {
                        result = failure("服务器错误：HTTP " + response.code() + " " + response.message());
                    }
                } catch (IOException e) {
                    result = failure("网络请求失败：" + e.getMessage());
                } finally {
                    // Closing in finally frees the connection even when reading the body fails.
                    response.close();
                }
                deliver(callBack, result);
            }

            // Built in the same Success/ErrorCode/ErrorDesc shape as a reply, so callers read a
            // failure like any other answer.
            private String failure(String reason) {
                Log.e(TAG, url + " " + reason);
                JsonObject object = new JsonObject();
                object.addProperty("Success", false);
                object.addProperty("ErrorCode", -1);
                object.addProperty("ErrorDesc", reason);
                return object.toString();
            }
        });
    }

    private void deliver(final OkCallBack callBack, final String response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, so the callback may touch views.
                callBack.newRequestCall(response);
            }
        });
    }
}
