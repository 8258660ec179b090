/*
 * Adapts an RxJava Subscriber to two callbacks: each emitted item goes to onSuccess, and an error
 * goes to onFailure as its toString text.
 */
package com.cynovex.support.http;

import rx.Subscriber;

public abstract class ResponseCallback<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        onFailure(e.toString());
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /**
     * http 访问成功
     */
    public abstract void onSuccess(T t);

    /**
     * http 访问失败
     */
    public abstract void onFailure(String msg);
}
