// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): a plain stand-in.
// Answers from its input alone: a walking route is the straight way from the start node to the
// end node (one step through both points). A node without a position gives RESULT_NOT_FOUND, a
// start on the end point ST_EN_TOO_NEAR. Results arrive on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        LatLng from = option.from == null ? null : option.from.location;
        LatLng to = option.to == null ? null : option.to.location;
        if (from == null || to == null) {
            result.error = WalkingRouteResult.ERRORNO.RESULT_NOT_FOUND;
        } else if (from.latitude == to.latitude && from.longitude == to.longitude) {
            result.error = WalkingRouteResult.ERRORNO.ST_EN_TOO_NEAR;
        } else {
            WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(Arrays.asList(from, to));
            result.routeLines.add(new WalkingRouteLine(new RouteNode(from), new RouteNode(to),
                    Collections.singletonList(step)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }
}
