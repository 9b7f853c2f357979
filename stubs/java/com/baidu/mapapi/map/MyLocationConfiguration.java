// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a plain stand-in.
// How the map draws the phone's own position.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    /**
     * Only NORMAL; SDK adds FOLLOWING, COMPASS.
     */
    public enum LocationMode {
        NORMAL
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
