/*
 * Builds one Retrofit instance and reuses it along with the service proxies it creates.
 * getRetrofit rebuilds the client when there is none yet, when the open id changes, or when
 * protocol or server type differs from the last build. Each rebuild clears the proxy cache, so
 * services are recreated against the new client. getUrl records the server type as a side effect,
 * and the next call compares against it.
 */
package com.cynovex.support.http;

import android.content.Context;
import android.text.TextUtils;

import com.branozo.mobileshop.UserApplication;

import java.util.LinkedHashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 获取 实例化后的 Retrofit
 */
public class RetrofitUtils {

    // The member host; read when the class initializes, after the application's onCreate
    private static String MINI_domain = UserApplication.Member_MINI_domain;
    /**
     * The HTTP base and both HTTPS bases hold the same host, so every branch of getUrl yields it.
     */
    public static final String HTTP_BASE_URL = MINI_domain;
    public static final String HTTPS_PASSPORT_BASE_URL = MINI_domain;
    public static final String HTTPS_API_BASE_URL = MINI_domain;

    /**
     * Starts empty, so a first call with a null or empty open id matches it and builds only
     * because retrofit is still null.
     */
    private static String originalOpenId = "";
    private static Retrofit retrofit;
    private static int mProtocol;

    /**
     * Changed only inside getUrl, which means only on a rebuild.
     */
    private static int mServerType = 0;

    /**
     * 获取 http 请求 api
     */
    public static final int SERVER_API = 0;

    /**
     * 获取 passport 请求 api
     */
    public static final int SERVER_PASSPORT = 1;

    /**
     * Example: two calls with open id "a" and protocol 1, the first with server type 0 and the
     * second with 1, rebuild twice; a third identical call reuses the client and its cached
     * service. The access token is read only on a rebuild, so a new token with otherwise unchanged
     * arguments keeps the old client.
     */
    public static <T> T getRetrofit(Context context, Class<T> clazz,
                                    int protocol, String openId, int serverType, String accessToken) {
        String openIdTemp = openId;
        if (TextUtils.isEmpty(openId)) {
            openIdTemp = "";
        }

        if (openIdTemp.equals(originalOpenId)) {
            if (retrofit == null) {
                mProtocol = protocol;
                initRetrofit(context, mProtocol, serverType, accessToken);
            } else if (protocol != mProtocol) {
                mProtocol = protocol;
                initRetrofit(context, mProtocol, serverType, accessToken);
            } else if (serverType != mServerType) {
                mProtocol = protocol;
                initRetrofit(context, mProtocol, serverType, accessToken);
            }
        } else {
            originalOpenId = openIdTemp;
            mProtocol = protocol;
            initRetrofit(context, mProtocol, serverType, accessToken);
        }

        T service;
        // Looks up the service by its interface class; on a miss it creates the proxy from the
        // current retrofit and stores it.
        Cache<T> cache = Cache.getInstanse();
        if (cache.containsKey(clazz)) {
            service = cache.getCache(clazz);
        } else {
            service = retrofit.create(clazz);
            cache.cache(clazz, service);
        }

        return service;
    }

    /**
     * 初始化 retrofit
     */
    private static void initRetrofit(Context context, int protocol, int serverType,
                                     String accessToken) {
        // init retrofit client
        synchronized (RetrofitUtils.class) {
            // services made by the old Retrofit are dropped with it
            Cache.mCache = null;
            // The OkHttp client receives the protocol, the open id already stored in
            // originalOpenId, and the access token.
            retrofit = new Retrofit.Builder()
                    // set end point
                    .baseUrl(getUrl(protocol, serverType))
                            // 添加数据转化器，将响应的数据转化成我们需要的数据
                    .addConverterFactory(GsonConverterFactory.create())
                            // 添加 call adapter, 将我们的请求接口转成观察者模式
                    .addCallAdapterFactory(
                            RxJavaCallAdapterFactory.create())
                            // set okhttp client
                    .client(OkHttpUtils.getOkHttpClient(context, protocol,
                            originalOpenId, accessToken)).build();
        }
    }

    private static String getUrl(int protocol, int serverType) {
        // This assignment is the point where mServerType changes.
        mServerType = serverType;
        String url = HTTP_BASE_URL;
        // Protocol 0 picks the HTTP base; any other value picks by server type, and an unknown
        // type keeps the HTTP base.
        if (protocol == 0) {
            url = HTTP_BASE_URL;
        } else if (mServerType == SERVER_API) {
            url = HTTPS_API_BASE_URL;
        } else if (mServerType == SERVER_PASSPORT) {
            url = HTTPS_PASSPORT_BASE_URL;
        }

        return url;
    }

    /**
     * Cache,保存Retrofit生成的接口对象的缓存
     */
    private static final class Cache<T> {
        /**
         * Insertion-ordered map from each service interface to its proxy.
         */
        private final LinkedHashMap<Class<?>, T> cache;
        /**
         * Shared instance that initRetrofit sets to null; getInstanse then makes a fresh, empty
         * one.
         */
        private static Cache mCache = null;

        private Cache() {
            cache = new LinkedHashMap<Class<?>, T>();
        }

        public static Cache getInstanse() {
            if (mCache == null) {
                mCache = new Cache();
            }
            return mCache;
        }

        public void cache(Class<?> clazz, T service) {
            cache.put(clazz, service);
        }

        public T getCache(Class<?> clazz) {
            return cache.get(clazz);
        }

        public boolean containsKey(Class<?> clazz) {
            return cache.containsKey(clazz);
        }

    }
}
