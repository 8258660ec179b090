package com.branozo.mobileshop.api;

/**
 * Subscriber of the vehicle search (the SearchResponseModel reply); it behaves as HttpSubscriber.
 */
public abstract class DataSearchSubscriber<T> extends HttpSubscriber<T> {
}
