/*
 * Hands the PayResult of an Alipay payment to its listener.
 */
package com.branozo.mobileshop.model;

import com.branozo.mobileshop.utils.PayResult;

public interface AlipayCallBack {
    void callBack(PayResult result);
}
