package com.branozo.mobileshop.api;

import com.cynovex.support.http.ResponseCallback;

/**
 * Subscriber of the Retrofit APIs: onSuccess gets the reply's Data, onFailed the server's
 * ErrorDesc or the network error's message. onCompleted is left to each caller.
 */
public abstract class HttpSubscriber<T> extends ResponseCallback<T> {

    /**
     * Passes the message alone, without the exception's class name.
     */
    @Override
    public void onError(Throwable e) {
        // A null message falls back to toString, so onFailed never receives null from here.
        onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public final void onFailure(String msg) {
        // Final, so subclasses handle every failure in onFailed alone.
        onFailed(msg);
    }

    public abstract void onFailed(String msg);
}
