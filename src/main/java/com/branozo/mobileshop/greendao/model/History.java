/*
 * Holds one search-history row for greenDAO. HistoryDao builds objects through the five-argument
 * constructor when reading rows and refills existing ones through the setters. id stays null until
 * an insert sets it from the new row id.
 */
package com.branozo.mobileshop.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One row of the address search history: address holds the picked tip's name, detail its street
 * address, lng/lat its position.
 */
@Entity
public class History {

    /**
     * The nullable Long lets HistoryDao tell unsaved objects (null id) from stored ones, and lets
     * SQLite pick the next _id on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String address;
    private String detail;
    /**
     * Primitive doubles default to 0.0, so a History built with the no-argument constructor stores
     * position 0,0 unless set.
     */
    private double lng;
    private double lat;

    public History(Long id, String address, String detail, double lng, double lat) {
        this.id = id;
        this.address = address;
        this.detail = detail;
        this.lng = lng;
        this.lat = lat;
    }

    public History() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getLng() {
        return this.lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
