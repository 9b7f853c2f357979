// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a plain stand-in.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int color;

    public List<LatLng> getPoints() {
        return points;
    }
}
