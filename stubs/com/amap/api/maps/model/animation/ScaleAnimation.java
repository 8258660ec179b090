// Stand-in for the AMap 3D map SDK's marker ScaleAnimation (not drawn).
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    /**
     * Scales ignored, unlike AMap.
     */
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
