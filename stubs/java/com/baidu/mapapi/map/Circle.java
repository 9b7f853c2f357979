// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a plain stand-in.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int fillColor;
    int radius;

    public LatLng getCenter() {
        return center;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
