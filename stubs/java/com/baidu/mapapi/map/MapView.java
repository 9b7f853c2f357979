// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a plain stand-in.
// A plain View holding one BaiduMap; it draws no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class MapView extends View {
    private BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;
    private boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final BaiduMap getMap() {
        return map;
    }

    /**
     * Only stored here; the SDK shows or hides zoom buttons.
     */
    public final void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public final void onResume() {
        resumed = true;
    }

    public final void onPause() {
        resumed = false;
    }

    public final void onDestroy() {
        resumed = false;
        if (map != null) {
            map.clear();
        }
    }
}
