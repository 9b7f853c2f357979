// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a plain stand-in.
// The map a MapView shows: it keeps its overlays in a list, its info window, its type, its
// status (centre and zoom within the zoom limits) and the phone's location layer. Taps reach the
// listeners set here; this stand-in draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private InfoWindow infoWindow;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private float maxZoom = 21;
    private float minZoom = 3;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;

    BaiduMap() {
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** The overlays now on the map, in the order they were added. */
    public final List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public final void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public final void hideInfoWindow() {
        infoWindow = null;
    }

    /** The info window now shown, or null. */
    public final InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public final void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        setMapStatus(new MapStatusUpdate(null, mapStatus.zoom, null));
    }

    /**
     * This takes effect at once, with no animation as in the Baidu SDK, so getMapStatus returns
     * the new centre and zoom right away.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.target != null ? update.target : mapStatus.target;
        float zoom = update.zoom != null ? update.zoom : mapStatus.zoom;
        mapStatus = new MapStatus(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
    }

    public final MapStatus getMapStatus() {
        return mapStatus;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public final MyLocationData getLocationData() {
        return myLocationData;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public final void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }
}
