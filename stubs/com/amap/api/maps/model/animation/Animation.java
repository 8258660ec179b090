// Stand-in for the AMap 3D map SDK's marker Animation; glAnimation is the engine-side animation
// the app reaches into (setRepeatMode). Nothing is drawn.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.autonavi.amap.mapcore.animation.GLAnimation;

public abstract class Animation {
    public GLAnimation glAnimation = new GLAnimation();

    public void setDuration(long duration) {
        glAnimation.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        glAnimation.setInterpolator(interpolator);
    }
}
