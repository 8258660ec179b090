// Stand-in for the AMap 3D map SDK's Projection: a linear mapping with the camera target at the
// view's centre and 360 / (256 * 2^zoom) degrees per pixel.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;
    private final View view;

    Projection(AMap map, View view) {
        this.map = map;
        this.view = view;
    }

    /**
     * Latitude maps linearly here, unlike the SDK's Mercator map, so pixels drift from the SDK's
     * far from the centre.
     */
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, map.camera.zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        double d = degreesPerPixel();
        LatLng c = map.camera.target;
        return new Point((int) Math.round(view.getWidth() / 2.0 + (latLng.longitude - c.longitude) / d),
                (int) Math.round(view.getHeight() / 2.0 - (latLng.latitude - c.latitude) / d));
    }

    public LatLng fromScreenLocation(Point point) {
        double d = degreesPerPixel();
        LatLng c = map.camera.target;
        return new LatLng(c.latitude - (point.y - view.getHeight() / 2.0) * d,
                c.longitude + (point.x - view.getWidth() / 2.0) * d);
    }
}
