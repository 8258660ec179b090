package com.branozo.mobileshop.eventbus;

/**
 * An address was chosen: its display text and coordinates.
 */
public class AddressEventBus {
    private String address;
    private double lng;
    private double lat;

    public AddressEventBus(String address, double lng, double lat) {
        this.address = address;
        this.lng = lng;
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
