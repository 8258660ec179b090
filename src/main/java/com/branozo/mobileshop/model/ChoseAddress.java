package com.branozo.mobileshop.model;

/**
 * An input tip or nearby place offered on the choose-address screen. point is the place's
 * LatLonPoint text, "lat,lng".
 */
public class ChoseAddress {
    private String name;
    private String address;
    /**
     * A reader has to split this at the comma, latitude first. For example "30.5,114.3" gives lat
     * 30.5 and lng 114.3.
     */
    private String point;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
