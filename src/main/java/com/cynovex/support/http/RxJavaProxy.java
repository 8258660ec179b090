/*
 * Subscribes the subscriber so the observable's work runs on the RxJava IO scheduler, with its
 * items, errors and completion delivered on the Android main thread.
 */
package com.cynovex.support.http;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxJava 请求的线程调度
 */
public class RxJavaProxy {

    /**
     * 异步请求数据
     */
    public static <T> void proxy(Observable<T> observable, Subscriber<T> subscriber) {
        observable
                // IO 线程，请求网络
                .subscribeOn(Schedulers.io())
                        // 切换到主线程处理请求到的数据
                .observeOn(AndroidSchedulers.mainThread())
                        // 发送请求
                .subscribe(subscriber);
    }
}
