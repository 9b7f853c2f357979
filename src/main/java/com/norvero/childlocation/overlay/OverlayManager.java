/*
 * Base class for a group of overlays drawn on a Baidu map. A subclass supplies option objects
 * through createOptions, show turns them into map overlays and records them, and clearOverlays
 * removes whatever was recorded. All three public methods share two lists, one of options and one
 * of overlays added to the map.
 */
package com.norvero.childlocation.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,BaiduMap.OnPolylineClickListener{

    BaiduMap map = null;
    private List<OverlayOptions> overlayOptions = null;
    /**
     * Overlays returned by the map, kept so they can later be removed or used for zooming.
     */
    List<Overlay> overlays = null;

    public OverlayManager(BaiduMap map) {
        this.map = map;
        if (overlayOptions == null) {
            overlayOptions = new ArrayList<>();
        }
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
    }

    public abstract List<OverlayOptions> createOptions();

    public final void show() {
        if (null != this.map) {
            // Clearing first means that repeated show calls replace the old overlays instead of
            // stacking them.
            clearOverlays();
            // createOptions is called once for this null test and again for the items added, so an
            // implementation that builds a new list on each call does that work twice.
            if (this.createOptions() != null) {
                overlayOptions.addAll(this.createOptions());
            }

            Iterator iterator = overlayOptions.iterator();
            while (iterator.hasNext()) {
                OverlayOptions option = (OverlayOptions) iterator.next();
                overlays.add(map.addOverlay(option));
            }
        }
    }

    public final void clearOverlays() {
        // With a null map nothing is removed, and both lists keep their contents.
        if (this.map != null) {
            Iterator iterator = overlays.iterator();

            while (iterator.hasNext()) {
                Overlay mMapOverlay = (Overlay) iterator.next();
                mMapOverlay.remove();
            }

            overlayOptions.clear();
            overlays.clear();
        }

    }

    // Fits the map view to the positions of all shown markers.
    public void zoomToMarkers() {
        // Only Marker overlays add points to the bounds; any other overlay in the list is skipped.
        if (map != null && overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Iterator iterator = overlays.iterator();

            while (iterator.hasNext()) {
                Overlay mMapOverlay = (Overlay) iterator.next();
                if (mMapOverlay instanceof Marker) {
                    builder.include(((Marker) mMapOverlay).getPosition());
                }
            }

            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
