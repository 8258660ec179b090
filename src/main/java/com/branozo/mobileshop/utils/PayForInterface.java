package com.branozo.mobileshop.utils;

/**
 * Payment channel chosen in PayForPopWindow, for the given order and amount.
 */
public interface PayForInterface {

    /**
     * Each channel gets the same order id and amount; the implementer starts the payment.
     */
    void aliPay(String orderId, Double money);

    void weinPay(String orderId, Double money);

}
