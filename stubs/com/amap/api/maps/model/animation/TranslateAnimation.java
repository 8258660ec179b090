// Stand-in for the AMap 3D map SDK's marker TranslateAnimation (not drawn).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    /**
     * Target ignored, unlike AMap.
     */
    public TranslateAnimation(LatLng target) {
    }
}
