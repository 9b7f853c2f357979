/*
 * Turns one walking route, set with setData, into map overlay options. It adds a marker at the
 * route's start and one at its end when each exists, plus a line through the way points of every
 * step. createOptions returns null until a route has been set. The show, clear and zoom methods
 * pass straight to the OverlayManager methods. Both click handlers return false.
 */
package com.norvero.childlocation.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.norvero.childlocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one walking route: a marker at its start (the phone) and at its end (the device), and a
 * line through the way points of all its steps.
 */
public class RouteOverlay extends OverlayManager {

    private WalkingRouteLine routeLine;

    public RouteOverlay(BaiduMap map) {
        super(map);
    }

    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> createOptions() {
        // Returns null, not an empty list, when no route has been given.
        if (routeLine == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine.getStarting() != null) {
            options.add(new MarkerOptions().position(routeLine.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_me)));
        }
        if (routeLine.getTerminal() != null) {
            options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_child)));
        }
        List<LatLng> points = new ArrayList<>();
        // Joins the way points of each step in step order, so the line follows the whole route as
        // one polyline.
        for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        // A line needs at least two points. With fewer points, only the markers are drawn.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points)
                    .color(0xAA3385FF));
        }
        return options;
    }

    public List<OverlayOptions> getOverlayOptions() {
        return createOptions();
    }

    public void addToMap() {
        show();
    }

    public void removeFromMap() {
        clearOverlays();
    }

    public void zoomToSpan() {
        zoomToMarkers();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
