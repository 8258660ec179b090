package com.branozo.mobileshop.eventbus;

/**
 * A chosen address: its display text and coordinates. Base of the address events; nothing
 * subscribes to it, since EventBus delivers an event to its supertypes' subscribers too.
 */
public abstract class ChosenAddress {
    private String address;
    private double lng;
    private double lat;

    /**
     * Package-private, so only the event types in this package can extend it. No setters exist, so
     * the values stay fixed.
     */
    ChosenAddress(String address, double lng, double lat) {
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
