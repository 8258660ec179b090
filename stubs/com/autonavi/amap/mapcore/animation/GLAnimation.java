// Stand-in for the AMap 3D map SDK's engine animation (com.autonavi.amap.mapcore.animation.GLAnimation),
// reached by the app through Animation.glAnimation. Nothing is drawn.
package com.autonavi.amap.mapcore.animation;

import android.view.animation.Interpolator;

/**
 * The setters do nothing here, unlike the SDK, which keeps each value for its engine animation.
 */
public class GLAnimation {
    public void setDuration(long duration) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }

    public void setRepeatMode(int repeatMode) {
    }
}
