package com.branozo.mobileshop.eventbus;

/**
 * An address was chosen: its display text and coordinates.
 */
public class AddressEventBus extends ChosenAddress {

    /**
     * A separate type from SearchAddressCloseEvent, so subscribers of either never receive the
     * other.
     */
    public AddressEventBus(String address, double lng, double lat) {
        super(address, lng, lat);
    }
}
