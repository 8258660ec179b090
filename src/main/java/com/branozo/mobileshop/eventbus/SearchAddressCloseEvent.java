package com.branozo.mobileshop.eventbus;

/**
 * An address was chosen on the map screen: SearchAddressActivity passes it on as an
 * AddressEventBus and closes. It does not extend AddressEventBus, because EventBus would then
 * deliver it to that event's subscribers too.
 */
public class SearchAddressCloseEvent extends ChosenAddress {

    /**
     * A sibling of AddressEventBus under ChosenAddress, so each event reaches only its own
     * subscribers.
     */
    public SearchAddressCloseEvent(String address, double lng, double lat) {
        super(address, lng, lat);
    }
}
