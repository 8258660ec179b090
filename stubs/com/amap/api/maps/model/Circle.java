// Stand-in for the AMap 3D map SDK's Circle (circles are not drawn).
package com.amap.api.maps.model;

public final class Circle {
    public Circle() {
    }
}
