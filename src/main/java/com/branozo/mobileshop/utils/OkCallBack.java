package com.branozo.mobileshop.utils;

/**
 * Receives the reply body of an MOkHttpUtils request on the main thread. A failed request also
 * ends here, as {"Success":false,"ErrorCode":-1,"ErrorDesc":"<reason>"}.
 */
public abstract class OkCallBack {

    /**
     * Called once for each request, on the main thread, with either the reply body or the failure
     * JSON.
     */
    public abstract void newRequestCall(String response);
}
