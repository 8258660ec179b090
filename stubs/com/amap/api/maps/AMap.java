// Stand-in for the AMap 3D map SDK's AMap controller: keeps the camera, markers and polylines and
// calls the app's listeners asynchronously on the main thread. Test hooks (not in the SDK):
// clickMarker(Marker) taps a marker, getPolylines() lists the drawn lines.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    // The SDK's start view: Beijing at zoom 10.
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private boolean changePending;

    AMap(MapView view) {
        projection = new Projection(this, view);
    }

    void postLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * Ignored in this stub, unlike the AMap SDK, which turns on its location layer showing the
     * device's position.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    // The camera jumps at once; one change report (current position) is posted per burst of moves.
    private void changeCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = update.zoom != null ? update.zoom : camera.zoom;
        if (target.latitude == camera.target.latitude && target.longitude == camera.target.longitude
                && zoom == camera.zoom) {
            return;
        }
        camera = new CameraPosition(target, zoom);
        if (changePending) {
            return;
        }
        changePending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                changePending = false;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, projection, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns every added marker in add order, wherever it sits, unlike the AMap SDK, which
     * returns only the markers inside the current screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Nothing is kept for a circle here, so clear() and the map lists never see it, unlike the
     * SDK, which draws and tracks circles.
     */
    public Circle addCircle(CircleOptions options) {
        return new Circle();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }
}
