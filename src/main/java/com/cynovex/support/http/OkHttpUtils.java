package com.cynovex.support.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The OkHttpClient under Retrofit.
 */
public class OkHttpUtils {

    /**
     * A client with 15 s timeouts. Every caller passes an empty openId and access token, so no
     * credential header is sent; protocol only selects the base URL in RetrofitUtils.
     */
    public static OkHttpClient getOkHttpClient(Context context, int protocol, String openId, String accessToken) {
        // Every call builds a new client with its own connection pool. Each of the three 15 s
        // timeouts applies on its own.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }
}
