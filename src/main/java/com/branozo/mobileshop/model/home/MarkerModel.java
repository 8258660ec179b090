/*
 * Groups, for one map marker, a list of AMap LatLng points, a SmoothMoveMarker and the
 * DataSearchData record it belongs to. The three are set independently, so nothing here keeps them
 * consistent.
 */
package com.branozo.mobileshop.model.home;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

import java.util.List;

public class MarkerModel {

    /**
     * Held by reference, so later changes the caller makes to this list show through the getter.
     */
    private List<LatLng> latLngs;

    private SmoothMoveMarker smoothMarker;

    private DataSearchData dataSearchData;

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(List<LatLng> latLngs) {
        this.latLngs = latLngs;
    }

    public SmoothMoveMarker getSmoothMarker() {
        return smoothMarker;
    }

    public void setSmoothMarker(SmoothMoveMarker smoothMarker) {
        this.smoothMarker = smoothMarker;
    }

    public DataSearchData getDataSearchData() {
        return dataSearchData;
    }

    public void setDataSearchData(DataSearchData dataSearchData) {
        this.dataSearchData = dataSearchData;
    }
}
