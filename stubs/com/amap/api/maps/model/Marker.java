// Stand-in for the AMap 3D map SDK's Marker: keeps position (or a screen pin), title, snippet and
// object; it lives in its map's marker list (made by AMap.addMarker). Animations are not drawn.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final Projection projection;
    private final List<Marker> layer;
    private LatLng position;
    private Point pin;
    private String title;
    private String snippet;
    private Object object;

    public Marker(MarkerOptions options, Projection projection, List<Marker> layer) {
        this.projection = projection;
        this.layer = layer;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pin = null;
    }

    public LatLng getPosition() {
        return pin != null ? projection.fromScreenLocation(pin) : position;
    }

    // Pinned to a screen pixel: the position then follows the camera.
    public void setPositionByPixels(int x, int y) {
        pin = new Point(x, y);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setDraggable(boolean draggable) {
    }

    public void setToTop() {
        if (layer.remove(this)) {
            layer.add(this);
        }
    }

    public void setAnimation(Animation animation) {
    }

    public void startAnimation() {
    }

    /**
     * Nothing is shown here, unlike the SDK, which opens the marker's info window.
     */
    public void showInfoWindow() {
    }

    public void remove() {
        layer.remove(this);
    }
}
