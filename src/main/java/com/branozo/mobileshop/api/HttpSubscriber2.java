package com.branozo.mobileshop.api;

/**
 * Subscriber of the vehicle search (the ResponseModel2 reply); it behaves as HttpSubscriber.
 */
public abstract class HttpSubscriber2<T> extends HttpSubscriber<T> {
}
