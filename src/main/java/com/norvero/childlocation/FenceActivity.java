/*
 * Shows and edits a device's circular geofences on a Baidu map. onCreate sets up the map and
 * location client, starts locating the phone to center the map, and queries the fences with a GET
 * to A1031. drawFences clears the map and draws each entry of fences as a marker plus a circle,
 * both carrying the Fence in their extra bundle under "fence_info". Tapping empty map drafts a new
 * fence of radius 500 (newCircle/newMarker) and opens FenceEditDialog with type 1; tapping a
 * marker highlights its circle and opens the dialog with type 2. The dialog reports back through
 * OnFenceChangeListener: cancel removes the draft, a radius change resizes the selected circle,
 * add re-queries, edit updates the marker's bundle, and delete removes the selected overlays.
 */
package com.norvero.childlocation;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.entity.Fence;
import com.norvero.childlocation.entity.LocParamsBuilder;
import com.norvero.childlocation.fragment.FenceEditDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域围栏
 */
public class FenceActivity extends BaseFragmentActivity
        implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener,
        FenceEditDialog.OnFenceChangeListener {
    static final String TAG = FenceActivity.class.getSimpleName();
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Registered with the location client in initLocation.
     */
    public FenceLocationListener locationListener = new FenceLocationListener();
    /**
     * Fences that drawFences renders; onDestroy sets it to null, which drawFences checks for.
     */
    List<Fence> fences = new ArrayList<>();
    private String deviceId;
    /**
     * Circles currently on the map, used to recolor the selection and to find a deleted fence.
     * addFenceCircle appends to it.
     */
    private List<Circle> fenceCircles = new ArrayList<>();
    /**
     * The last tapped or drafted fence; the dialog callbacks act on these two.
     */
    private Circle selectedCircle;
    private Marker selectedMarker;

    /**
     * The unsaved draft fence. It is removed on cancel or on the next map tap, and onFenceAdded
     * forgets it without removing it.
     */
    private Circle newCircle;
    private Marker newMarker;

    ToastHelper toastHelper;

    public class FenceLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // map view 销毁后不在处理新接收的位置
            if (bdLocation == null || mapView == null) {
                return;
            }

            Logger.log(TAG, "lat:" + bdLocation.getLatitude());
            Logger.log(TAG, "long:" + bdLocation.getLongitude());
            // The fix's radius becomes the accuracy circle, and the direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();

            baiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            // Each fix recenters the map on the phone's position.
            baiduMap.animateMapStatus(u);
        }
    }

    private void initTitle() {
        TitleView title = (TitleView) findViewById(R.id.title_view);
        title.setTitle(R.string.area_fence);
        title.setRightVisibility(View.INVISIBLE);
        title.setLeftListener(new FenceBackClickListener(this));
    }

    /**
     * Wraps buildQueryJson in a "SendGeofenceNew" command and sends it as the "json" GET
     * parameter. The returned handler is passed to addHttpHandler, which the requests in the other
     * activities do not do.
     */
    private void queryFences(String deviceId) {
        String commandJson = LocParamsBuilder.getInstance(this)
                .queryDevice("SendGeofenceNew", buildQueryJson(deviceId));
        String url = Endpoints.getDefaultUrl() + "A1031";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", commandJson);
        Logger.log(TAG, "url=" + url);
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        addHttpHandler(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new FenceListCallback(this)));
    }

    /**
     * All values are strings; "ParamList" is the two-character string "{}", not a nested JSON
     * object.
     */
    private JSONObject buildQueryJson(String deviceId) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("DeviceID", deviceId);
            jsonObject.put("GenfenID", "0");
            jsonObject.put("optionType", "4");
            jsonObject.put("ParamList", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * @param fence 包含fence信息
     * @return 添加的围栏的标志
     */
    private Marker addFenceMarker(Fence fence) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("fence_info", fence);
        LatLng center = new LatLng(Double.parseDouble(fence.OLat),
                Double.parseDouble(fence.OLng));
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(center);
        baiduMap.animateMapStatus(mapStatusUpdate);
        BitmapDescriptor fenceMarkIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_fence);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(center)
                .icon(fenceMarkIcon)
                .draggable(false)
                .extraInfo(bundle);
        return ((Marker) baiduMap.addOverlay(markerOptions));
    }

    /**
     * The radius string is parsed as a double and truncated to int, e.g. "350.8" gives 350. The
     * circle is added to fenceCircles here, so callers get it tracked without adding it
     * themselves.
     */
    private Circle addFenceCircle(Fence fence) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("fence_info", fence);
        LatLng center = new LatLng(Double.parseDouble(fence.OLat),
                Double.parseDouble(fence.OLng));
        CircleOptions circleOptions = new CircleOptions()
                .center(center)
                .fillColor(2132574430)
                .radius((int) Double.parseDouble(fence.radius))
                .extraInfo(bundle);

        Circle circle = (Circle) baiduMap.addOverlay(circleOptions);

        fenceCircles.add(circle);
        return circle;
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        baiduMap.setMaxAndMinZoomLevel(19, 1);
        // Must be enabled for setMyLocationData in the listener to be shown on the map.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
    }

    /**
     * Clears the map and fenceCircles, then redraws all fences.
     */
    final void drawFences() {
        if (fences != null) {
            // The null check guards against fenceCircles having been nulled in onDestroy.
            if (fenceCircles == null) {
                fenceCircles = new ArrayList<>();
            }
            fenceCircles.clear();
            // clear removes every overlay, including any draft and info window, but newCircle and
            // newMarker still keep their references.
            baiduMap.clear();

            for (int i = 0; i < fences.size(); i++) {
                Fence fence = fences.get(i);
                addFenceMarker(fence);
                addFenceCircle(fence);
            }
        }
    }

    /**
     * Requests high-accuracy bd09ll coordinates, matching the Baidu map, with GPS, address and
     * location description. Scan span is 0. The client is only configured here; onCreate starts
     * it.
     */
    private void initLocation() {
        // 自定义配置
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        locationClient.setLocOption(option);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_child_fence);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence);

        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        toastHelper = new ToastHelper(this);
        initTitle();
        initMap();
        initLocation();
        // Started only after initLocation has registered the listener and set the options.
        locationClient.start();
        queryFences(deviceId);
    }

    @Override
    protected void onPause() {
        // MapView must receive the activity's pause, resume and destroy calls.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Location is stopped before mapView is nulled, and the listener's null check catches any
        // fix still in flight.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        baiduMap.clear();
        baiduMap.setMyLocationConfigeration(null);
        baiduMap.removeMarkerClickListener(this);
        baiduMap = null;

        toastHelper = null;
        fences.clear();
        fences = null;
        fenceCircles.clear();
        fenceCircles = null;

        selectedCircle = null;
        selectedMarker = null;
        newCircle = null;
        newMarker = null;

        System.gc();
        super.onDestroy();
    }

    /**
     * The radius is inserted through format_radius. Characters 0–4 get the light color and the
     * rest the middle color, so the formatted text must be at least 5 characters long or setSpan
     * throws.
     */
    private void showFenceInfoWindow(LatLng center, String name, int radius) {
        View markerInfoWindowView = View.inflate(this, R.layout.popup_fence_info, null);
        TextView fenceNameView = (TextView) markerInfoWindowView.findViewById(R.id.tv_name);
        TextView fenceRadiusView = (TextView) markerInfoWindowView.findViewById(R.id.tv_radius);
        fenceNameView.setText(name);
        String formattedRadius = String.format(getString(R.string.format_radius), radius);
        SpannableStringBuilder style = new SpannableStringBuilder(formattedRadius);
        Resources resources = getResources();
        ForegroundColorSpan lightColorSpan = new ForegroundColorSpan(resources.getColor(R.color.text_light_color));
        ForegroundColorSpan middleColorSpan = new ForegroundColorSpan(resources.getColor(R.color.text_middle_color));
        style.setSpan(lightColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(middleColorSpan, 5, formattedRadius.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fenceRadiusView.setText(style);
        // The popup is anchored at the fence center with a y offset of -80.
        InfoWindow infoWindow = new InfoWindow(markerInfoWindowView,
                center, -80);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Only one draft exists at a time: any earlier unsaved circle and marker are removed before
     * the new fence is built at the tapped point with radius "500".
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // 撤销上一次的未提交的围栏信息
        if (newCircle != null) {
            newCircle.remove();
        }
        if (newMarker != null) {
            newMarker.remove();
        }

        Fence fence = new Fence();
        fence.OLat = String.valueOf(latLng.latitude);
        fence.OLng = String.valueOf(latLng.longitude);
        fence.radius = String.valueOf(500);
        Circle circle = addFenceCircle(fence);
        newCircle = circle;
        selectedCircle = circle;
        selectedMarker = addFenceMarker(fence);
        newMarker = selectedMarker;

        // 先将其他的都设置为未选中的颜色
        for (Circle fenceCircle : fenceCircles
                ) {
            // The new circle is already in fenceCircles through addFenceCircle, so it is reset
            // here too and then highlighted below.
            fenceCircle.setFillColor(2132574430);
        }

        // 选中增加的圆
        selectedCircle.setFillColor(2147443020);
        FenceEditDialog fer = new FenceEditDialog();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        // Type 1 marks a new fence; onMarkerClick passes 2 for an existing one.
        bundle.putInt("type", 1);
        bundle.putParcelable("fence_info", fence);
        fer.setArguments(bundle);
        fer.show(getSupportFragmentManager(), "tag");
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Logger.log(TAG, "marker has clicked");
        Bundle extra = marker.getExtraInfo();
        // A marker without "fence_info" returns false, which leaves the click to the map's default
        // handling.
        Fence fence = extra.getParcelable("fence_info");
        if (fence == null) {
            return false;
        }

        double lat = Double.parseDouble(fence.OLat);
        double lng = Double.parseDouble(fence.OLng);

        // 与标志同一圆心的圆设为选中颜色，其余恢复为没选中的颜色
        for (Circle circle : fenceCircles
                ) {
            LatLng center = circle.getCenter();
            // Exact double comparison works because the circle's center and these values are both
            // parsed from the same OLat and OLng strings. If no circle matches, selectedCircle
            // keeps its earlier value.
            if (center.latitude == lat && center.longitude == lng) {
                circle.setFillColor(2147443020);
                selectedCircle = circle;
            } else {
                circle.setFillColor(2132574430);
            }
        }

        selectedMarker = marker;
        Double radius = Double.parseDouble(fence.radius);
        // The info window shows the radius truncated to int, e.g. 499.9 shows as 499.
        showFenceInfoWindow(selectedMarker.getPosition(), fence.name, radius.intValue());
        FenceEditDialog fer = new FenceEditDialog();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putInt("type", 2);
        // The dialog receives the Fence from the selected circle's bundle, not from the marker's.
        bundle.putParcelable("fence_info", selectedCircle.getExtraInfo().getParcelable("fence_info"));
        fer.setArguments(bundle);
        fer.show(getSupportFragmentManager(), "tag");
        // Returning true consumes the click.
        return true;
    }

    @Override
    public void onCancelled() {
        if (newCircle != null) {
            newCircle.remove();
        }
        if (newMarker != null) {
            newMarker.remove();
        }
    }

    @Override
    public void onRadiusChanged(int radius) {
        if (selectedCircle != null) {
            selectedCircle.setRadius(radius);
        }
    }

    @Override
    public void onFenceAdded(Fence fence) {
        // Clearing the draft references keeps the next map tap from removing the saved circle. The
        // loop logs, for each circle, whether it is null.
        fenceCircles.add(newCircle);
        newCircle = null;
        newMarker = null;
        for (Circle fenceCircle : fenceCircles
                ) {
            Logger.log(TAG, "" + (fenceCircle == null));
        }

        // 重新查询围栏
        queryFences(deviceId);
    }

    @Override
    public void onFenceEdited(Fence fence) {
        // Copies only radius and name into the Fence in the selected marker's bundle and puts it
        // back, so the next tap on that marker shows the new values. selectedMarker must be
        // non-null here.
        Bundle bundle = selectedMarker.getExtraInfo();
        Fence infoMarker = bundle.getParcelable("fence_info");
        if (infoMarker == null) {
            bundle.putParcelable("fence_info", fence);
        } else {
            infoMarker.radius = fence.radius;
            infoMarker.name = fence.name;
            bundle.putParcelable("fence_info", infoMarker);
        }
    }

    @Override
    public void onFenceDeleted(Fence fence) {
        // Removes from fenceCircles only the first circle whose Fence id equals the deleted one;
        // fence.id must be non-null. Afterwards the selected overlays and the info window are
        // removed and the selection is cleared.
        for (int i = 0; i < fenceCircles.size(); i++) {
            Circle circle = fenceCircles.get(i);
            Bundle bundle = circle.getExtraInfo();
            if (bundle != null) {
                Fence infoCircle = bundle.getParcelable("fence_info");
                if (infoCircle != null && fence.id.equals(infoCircle.id)) {
                    fenceCircles.remove(i);
                    break;
                }
            }
        }
        if (selectedMarker != null) {
            selectedMarker.remove();
        }
        if (selectedCircle != null) {
            selectedCircle.remove();
        }
        baiduMap.hideInfoWindow();
        selectedMarker = null;
        selectedCircle = null;
    }
}
