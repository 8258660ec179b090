/*
 * Two callbacks with no arguments: sure to confirm and cancel to back out.
 */
package com.branozo.mobileshop.model;

public interface GoodsCallBack {
    void sure();

    void cancel();
}
