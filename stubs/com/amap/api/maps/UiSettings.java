// Stand-in for the AMap 3D map SDK's UiSettings: nothing is drawn or touched here, so the
// settings have no effect.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}
