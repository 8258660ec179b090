/*
 * Carries an address id, address text, user name and phone, all set by the one constructor into
 * public fields.
 */
package com.branozo.mobileshop.eventbus;

public class ShoppingConfirmEvent {
    public int addressId;
    public String address;
    public String userName;
    public String phone;

    public ShoppingConfirmEvent(int addressId, String address, String userName, String phone) {
        this.addressId = addressId;
        this.address = address;
        this.userName = userName;
        this.phone = phone;
    }
}
