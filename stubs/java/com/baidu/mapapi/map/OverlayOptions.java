// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a plain stand-in.
// What to draw; BaiduMap.addOverlay makes the Overlay from it.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
