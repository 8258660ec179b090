package com.branozo.mobileshop.eventbus;

/**
 * The state of the location permission; 0 = granted.
 */
public class LocationPermissionEvent {
    private int state;

    /**
     * CheckPermissionsActivity posts only 0.
     */
    public LocationPermissionEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
