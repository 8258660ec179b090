package com.branozo.mobileshop.eventbus;

/**
 * An address was chosen on the map screen: SearchAddressActivity passes it on as an
 * AddressEventBus and closes. It does not extend AddressEventBus, because EventBus would then
 * deliver it to that event's subscribers too.
 */
public class SearchAddressCloseEvent {
    private String address;
    private double lng;
    private double lat;

    public SearchAddressCloseEvent(String address, double lng, double lat) {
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
