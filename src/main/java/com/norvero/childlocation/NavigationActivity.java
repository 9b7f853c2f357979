/*
 * Shows a walking route on a Baidu map from the phone's own position to a destination, and keeps
 * the route current while the screen is visible. onCreate builds the map, starts the Baidu
 * location client and sends a first tracking query. LocationReceiver stores each fix in
 * currentLatLng, which requestWalkingRoute uses as the start node. While the activity is resumed,
 * RouteRefresher runs every three seconds: it asks RoutePlanSearch for a walking route, whose
 * result arrives in onGetWalkingRouteResult and replaces the drawn overlay, and it sends another
 * tracking query. onPause and onDestroy remove the pending refresh from the shared handler.
 */
package com.norvero.childlocation;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.overlay.RouteOverlay;
import com.norvero.childlocation.entity.LocParamsBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationActivity extends BaseFragmentActivity implements OnGetRoutePlanResultListener {

    static final String TAG = NavigationActivity.class.getSimpleName();
    private MapView mapView;
    private BaiduMap baiduMap;

    private String deviceId;
    private LocationClient locationClient;
    private RoutePlanSearch routePlanSearch = null;
    /**
     * Last fix from LocationReceiver, and the start point of every walking search; it stays null
     * until the first location arrives.
     */
    private LatLng currentLatLng;

    ToastHelper toaster;

    /**
     * End node of every walking search in requestWalkingRoute; package-visible rather than
     * private.
     */
    LatLng destination;

    public LocationReceiver locationListener = new LocationReceiver();
    /**
     * Overlay currently on the map; each successful walking result replaces it with a new one
     * instead of reusing it.
     */
    private RouteOverlay routeOverlay = null;

    @Override
    protected String getPageName() {
        return getString(R.string.a_child_navigation);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        // May be null if the launching intent lacks the extra; it goes unchanged into every
        // tracking query.
        deviceId = getIntent().getStringExtra("device_id");

        toaster = new ToastHelper(this);

        initTitleBar();
        initMap();

        // The search object and its listener must exist before onResume posts the first refresh,
        // because RouteRefresher calls walkingSearch on it.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        initLocation();
        // Fixes arrive through locationListener, which initLocation registers, so initLocation has
        // to run before start.
        locationClient.start();

        // One immediate tracking query; the later ones come from RouteRefresher.
        queryTracking(deviceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops a refresh that may still be queued, so nothing calls into the map after it is
        // destroyed.
        handler.removeCallbacks(refreshTask);
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // With mapView null, LocationReceiver ignores any fix delivered after destruction.
        mapView = null;
    }

    /**
     * The one handler that onResume, onPause, onDestroy and requestWalkingRoute use to schedule
     * the single refreshTask.
     */
    private Handler handler = new Handler();

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A null result, or any result that carries an error code, gets the route-planning error
        // toast; only a NO_ERROR result draws a route.
        if(walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            toaster.show(R.string.error_route_plan);
        }else if(walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // ambiguous address: nothing to draw
        }
        else if(walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // The previous overlay is taken off first so that routes do not pile up on the map.
            if (hasRouteOverlay()) {
                routeOverlay.removeFromMap();
            }
            routeOverlay = new RouteOverlay(baiduMap);
            // Only the first of the returned route lines is drawn.
            routeOverlay.setData(walkingRouteResult.getRouteLines().get(0));
            routeOverlay.addToMap();
            // Fits the whole route on screen, within the zoom range of 10 to 19 set in initMap.
            routeOverlay.zoomToSpan();
        }
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        // Stops the refresh cycle while the screen is hidden; onResume starts it again.
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        // Runs the first refresh at once; after that, requestWalkingRoute reposts it every three
        // seconds.
        handler.post(refreshTask);
        super.onResume();
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ignores empty fixes, and fixes that arrive after onDestroy has nulled mapView.
            if(bdLocation == null || mapView == null){
                return ;
            }
            Logger.debug(TAG, "lat:" + bdLocation.getLatitude());
            Logger.debug(TAG, "long:" + bdLocation.getLongitude());

            // Feeds the map's my-location marker, using the fix radius as its accuracy and a fixed
            // direction value.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());

            currentLatLng = ll;
        }

    }

    /**
     * One refresh tick: a new walking search, which also schedules the next tick, plus a fresh
     * tracking query.
     */
    private class RouteRefresher implements Runnable {

        @Override
        public void run() {
            Logger.debug(TAG, "update route now");

            requestWalkingRoute();
            queryTracking(deviceId);
        }
    }

    private RouteRefresher refreshTask = new RouteRefresher();

    /**
     * Wraps the device parameters with LocParamsBuilder under the GetTracking command and sends
     * them as the json query parameter of a GET to the A1031 endpoint; NavigationRequestCallback
     * handles the response.
     */
    private void queryTracking(String deviceId) {
        JSONObject postParams = buildTrackingParams(deviceId);
        String json = LocParamsBuilder.getInstance(this).sendCommand("GetTracking", postParams);
        String url = Endpoints.getDefaultUrl() + "A1031";

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        Logger.debug(TAG, "url="+url);

        HttpUtils httpUtils = new HttpUtils();
        // With a cache expiry of 0, xUtils does not answer repeated GETs from its cache, so every
        // poll reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new NavigationRequestCallback(this));
    }

    private JSONObject buildTrackingParams(String deviceId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DeviceID", deviceId);
            jsonObject.put("TimeZone", "China Standard Time");
            jsonObject.put("MapType", "BAIDU");
        } catch (JSONException e) {
            // On a JSONException the error is only printed, and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.navigation_page);
        titleView.setRightVisibility(View.INVISIBLE);

        titleView.setLeftListener(new NavigationBackClickListener(this));
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        baiduMap.setMaxAndMinZoomLevel(19.0f, 10.0f);
        // Needed so that the data passed to setMyLocationData in LocationReceiver shows on the
        // map.
        baiduMap.setMyLocationEnabled(true);
    }

    private boolean hasRouteOverlay() {
        if (routeOverlay != null) {
            List<OverlayOptions> options = routeOverlay.getOverlayOptions();
            return options != null && options.size() >= 0;
        }

        return false;
    }

    /**
     * The route result arrives asynchronously in onGetWalkingRouteResult, not as a return value.
     */
    private void requestWalkingRoute() {
        PlanNode startNode = PlanNode.withLocation(currentLatLng);
        PlanNode endNode = PlanNode.withLocation(destination);
        routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
        // Reposting here, inside each tick, is what makes the refresh repeat every 3000 ms.
        handler.postDelayed(refreshTask, 3 * 1000);
    }

    private void initLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // The SDK delivers a new fix every 60000 ms, so currentLatLng changes far less often than
        // the three-second route refresh runs.
        option.setScanSpan(60000);
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        locationClient.setLocOption(option);
    }
}
