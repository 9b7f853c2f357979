// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a plain stand-in.
// An icon, kept as the resource id it was made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
