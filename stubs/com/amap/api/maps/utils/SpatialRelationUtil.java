// Stand-in for the AMap 3D map SDK's SpatialRelationUtil: the point of a polyline nearest to a
// given point (local flat projection) and the index of the segment it lies on.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        Pair<Integer, LatLng> best = new Pair<>(0, points.get(0));
        double bestDistance = Double.MAX_VALUE;
        double k = Math.cos(Math.toRadians(point.latitude));
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double dx = (b.longitude - a.longitude) * k;
            double dy = b.latitude - a.latitude;
            double px = (point.longitude - a.longitude) * k;
            double py = point.latitude - a.latitude;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / lengthSquared));
            double ex = px - t * dx;
            double ey = py - t * dy;
            double distance = ex * ex + ey * ey;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Pair<>(i, new LatLng(a.latitude + t * (b.latitude - a.latitude),
                        a.longitude + t * (b.longitude - a.longitude)));
            }
        }
        return best;
    }
}
