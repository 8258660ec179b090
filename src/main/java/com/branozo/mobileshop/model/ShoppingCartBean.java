package com.branozo.mobileshop.model;

/**
 * A cart item with the checkout screen's "chosen" mark.
 */
public class ShoppingCartBean extends ShopCarBean.DataBean {
    /**
     * Starts false. This class only ever writes it, through setChoosed.
     */
    private boolean choosed;

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
