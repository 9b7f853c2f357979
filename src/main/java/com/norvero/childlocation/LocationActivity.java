/*
 * Shows a tracked device's latest position on a Baidu map, and lets the user switch to the phone's
 * own position. While the activity is resumed, ReloadTask polls the server every 30 seconds. It
 * asks for the device list while no device is chosen, and for tracking data once one is. Server
 * replies go to callback objects built with this activity. showDeviceLocation draws the marker and
 * info window, then starts a reverse geocode whose address appears as a hint for 30 seconds.
 * currentDevice, centerOnNextFix and the shared Handler tie these steps together, and most button
 * handlers first check that a device is chosen.
 */
package com.norvero.childlocation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.entity.DeviceCard;
import com.norvero.childlocation.entity.LocParamsBuilder;
import com.norvero.childlocation.fragment.DeviceListDialog;
import com.norvero.childlocation.fragment.DurationPickerFragment;
import com.norvero.childlocation.fragment.SendAlarmInfoFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the map's marker-click listener, the geocoder's result listener, the
 * device-list dialog's select listener and the duration picker's listener, so replies from each of
 * these come back into this class.
 */
public class LocationActivity extends BaseFragmentActivity
        implements BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener,
        DeviceListDialog.OnDeviceSelectListener,
        DurationPickerFragment.OnDurationSelectedListener {
    static final String TAG = LocationActivity.class.getSimpleName();

    /**
     * Set in initMapViews and cleared in onDestroy. The location listener checks mapView for null
     * so that a fix arriving after teardown is ignored.
     */
    MapView mapView;
    BaiduMap baiduMap;
    private LocationClient locationClient;
    private SDKReceiver receiver;
    private TextView descriptionView;
    private ImageView mapNormalButton;
    private ImageView mapSatelliteButton;
    private ImageView myLocationButton;
    private ImageView childLocationButton;
    /**
     * Format string with one placeholder, which onGetReverseGeoCodeResult fills with the
     * reverse-geocoded address.
     */
    private String locateAddressHint;

    private GeoCoder geoCoder = null;
    public LocationReceiverListener locationListener = new LocationReceiverListener();
    /**
     * True means the next device position received pans and zooms the map to it.
     * showDeviceLocation clears it after panning once, and childLocation sets it again. It starts
     * true, so the first fix after launch centres the map.
     */
    private boolean centerOnNextFix = true;

    /**
     * Reposts itself every 30 seconds. It is posted in onResume and childLocation, and removed in
     * onPause and myLocation.
     */
    ReloadTask reloadTask = new ReloadTask();
    Handler handler = new Handler();

    /**
     * Null means no device is chosen yet. ReloadTask then loads the device list, and the action
     * buttons show a hint or dialog instead of opening a screen.
     */
    DeviceCard currentDevice;
    /**
     * Only added to here, in onActivityResult for request 101, and emptied in onDestroy.
     */
    ArrayList<DeviceCard> devices;

    /**
     * Hides the hint banner; showHint posts it with a 30 second delay.
     */
    private HideHintTask hideHintTask = new HideHintTask();

    ToastHelper toastHelper;
    LoadingDialog loadingDialog;

    /**
     * 初始化定位获取器
     * 这个方法中，你可以完全选择高精度Gps 定位。也可以选择使用wifi定位
     */
    private void initLocationClient() {
        //实例化
        locationClient = new LocationClient(this);
        /**
         * registerLocationListener
         * 此函数中是注册一个客户端的定位监听类，该类中的 onReceiveLocation 定位监听函数，当
         * LocationClient 的定位方法执行后，会触发此监听函数中。
         * 需要注意的是：该函数必要在 LocationClient 的定位请求 之前执行，否则会丢失一次定位的机会。
         */
        locationClient.registerLocationListener(locationListener);

        //LocationClientOption 用户设置场景化定位的所有属性的类
        LocationClientOption option = new LocationClientOption();

        //LocationClientOption.LocationMode 定位模式
        //Hight_Accuracy 以高精度优先,就是gps和网络定位同时进行，返回最准的一个
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //setCoorType 设置返回经纬度坐标的类型
        //gcj02 国测局坐标
        //bd09 百度墨卡托坐标
        //bd09ll 百度经纬度
        option.setCoorType("bd09ll");

        //setScanSpan 设置发起定位请求的间隔，int 类型，单位ms
        //如果设置为0，则代表单次定位。
        option.setScanSpan(0);

        //设置是否使用gps
        option.setOpenGps(true);

        //setIsNeedAddress 设置是否需要地址信息
        option.setIsNeedAddress(true);

        //提供位置描述
        option.setIsNeedLocationDescribe(true);

        //将需要的属性配置信息给定位client【配置完之后】
        locationClient.setLocOption(option);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initMapViews, because both look up views
        // by id.
        setContentView(R.layout.activity_location);
        toastHelper = new ToastHelper(this);
        loadingDialog = new LoadingDialog(this);

        devices = new ArrayList<>();
        locateAddressHint = getString(R.string.hint_locate_address);
        initTitleBar();
        initMapViews();
        receiver = new SDKReceiver();
        //注册百度 SDK 的广播
        IntentFilter iFilter = new IntentFilter();
        // These action strings are compared literally in SDKReceiver.onReceive, so a change here
        // must be made there too.
        iFilter.addAction("permission check ok");//返回权限验证成功
        iFilter.addAction("permission check error");//权限验证失败
        iFilter.addAction("network error");//网络错误
        receiver = new SDKReceiver();
        // The receiver that is registered is the second instance, and onDestroy unregisters that
        // same field.
        registerReceiver(receiver, iFilter);

        geoCoder = GeoCoder.newInstance();
        // Reverse geocode results requested in showDeviceLocation arrive in
        // onGetReverseGeoCodeResult on this activity.
        geoCoder.setOnGetGeoCodeResultListener(this);
        // The location client is only configured here; it starts only when the user taps
        // myLocation.
        initLocationClient();
    }


    @Override
    protected void onDestroy() {
        // Stops the phone location client first, so no fix callback reaches the map while it is
        // being destroyed.
        locationClient.stop();
        if (mapView != null) {
            try {
                mapView.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mapView = null;
        }
        // Turns off the my-location layer, removes overlays and the marker listener, then drops
        // the map reference.
        baiduMap.setMyLocationEnabled(false);//关闭定位图层
        baiduMap.clear();
        baiduMap.setMyLocationConfigeration(null);
        baiduMap.removeMarkerClickListener(this);
        baiduMap = null;
        // Pending polling and hint tasks would otherwise run after teardown and touch fields this
        // method sets to null.
        handler.removeCallbacks(reloadTask);
        handler.removeCallbacks(hideHintTask);

        devices.clear();
        devices = null;
        toastHelper = null;
        loadingDialog = null;
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
        receiver = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        // Starts polling at once; ReloadTask reposts itself afterwards.
        handler.post(reloadTask);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        // Stops the polling chain so no requests are sent while the activity is in the background.
        handler.removeCallbacks(reloadTask);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 comes from addDevice and request 100 from openDeviceDetail. Any other result
        // code is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101 && data != null) {
                // The new device becomes the current one, and its tracking data is loaded at once
                // instead of waiting for the next poll.
                currentDevice = (DeviceCard) data.getParcelableExtra("device_info");
                devices.add(currentDevice);
                loadTrackingData(currentDevice.deviceId);
            } else if (requestCode == 100) {
                if (data == null) {
                    // For request 100, an empty result reloads the whole device list rather than
                    // using currentDevice.
                    loadDeviceList();
                } else {
                    // Relies on currentDevice being non-null, which openDeviceDetail also needs
                    // before it can start request 100.
                    currentDevice.deviceName = data.getStringExtra("device_name");
                    loadTrackingData(currentDevice.deviceId);
                }
            }
        }
    }

    /**
     * Switches back from the phone's own position to the device. Setting centerOnNextFix makes the
     * next tracking reply pan the map. The task is removed before posting so only one polling
     * chain runs.
     */
    public void childLocation(View v) {
        myLocationButton.setVisibility(View.VISIBLE);
        childLocationButton.setVisibility(View.GONE);
        centerOnNextFix = true;
        handler.removeCallbacks(reloadTask);
        handler.post(reloadTask);
    }

    /**
     * Shows the phone's position. The client is set for a single fix (scan span 0) and stops
     * itself in onReceiveLocation. Polling is removed because showDeviceLocation clears the map
     * and turns the my-location layer off, which would hide this fix.
     */
    public void myLocation(View v) {
        myLocationButton.setVisibility(View.GONE);
        childLocationButton.setVisibility(View.VISIBLE);
        baiduMap.setMyLocationEnabled(true);
        locationClient.start();
        handler.removeCallbacks(reloadTask);
    }


    public void locateNow(View v) {
        // The chosen duration comes back through onDurationSelected.
        new DurationPickerFragment().show(getSupportFragmentManager(), "tag");
    }

    /**
     * Each map-type button hides itself and shows the other, so only the map type not in use is
     * offered.
     */
    public void normalMap(View v) {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapNormalButton.setVisibility(View.GONE);
        mapSatelliteButton.setVisibility(View.VISIBLE);
    }

    public void satelliteMap(View v) {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        mapNormalButton.setVisibility(View.VISIBLE);
        mapSatelliteButton.setVisibility(View.GONE);
    }

    /**
     * Like the other device actions, this passes only the device id and shows a hint when no
     * device is chosen.
     */
    public void navigation(View v) {
        if (currentDevice == null) {
            toastHelper.show(R.string.hint_no_device);
        } else {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("device_id", currentDevice.deviceId);
            startActivity(intent);
        }
    }

    public void track(View v) {
        // Unlike the other actions, a missing device opens the add/purchase dialog instead of a
        // toast.
        if(currentDevice == null){
            // 如果你没有添加终端
            showNoDeviceDialog();
        }else {
            // 如果你有添加终端
            Intent intent = new Intent(this, TrackPlaybackActivity.class);
            intent.putExtra("device_id", currentDevice.deviceId);
            startActivity(intent);
        }
    }

    public void terminalSetting(View v) {
        if (currentDevice == null) {
            toastHelper.show(R.string.hint_no_device);
        } else {
            Intent intent = new Intent(this, TerminalSettingActivity.class);
            intent.putExtra("device_id", currentDevice.deviceId);
            startActivity(intent);
        }
    }

    public void alarmMessage(View v) {
        if (currentDevice == null) {
            toastHelper.show(R.string.hint_no_device);
        } else {
            Intent intent = new Intent(this, AlarmMessageActivity.class);
            intent.putExtra("device_id", currentDevice.deviceId);
            startActivity(intent);
        }
    }

    public void sendAlarmInfo(View v) {
        if (currentDevice == null) {
            toastHelper.show(R.string.hint_no_device);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", currentDevice.deviceId);
            SendAlarmInfoFragment fragment = new SendAlarmInfoFragment();
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "tag");
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_child_home);
    }

    @Override
    public void addDevice() {
        Intent intent = new Intent(this, DeviceDetailActivity.class);
        intent.putExtra("operation_mode", 0);
        startActivityForResult(intent, 101);
    }

    /**
     * Builds the command body. Type is fixed at "1", Param1 carries the value passed in (the
     * duration from onDurationSelected), and Param2 and Param3 are sent empty.
     */
    private JSONObject buildCommandParams(String deviceId, String param) {
        JSONObject params = new JSONObject();
        try {
            params.put("DeviceID", deviceId);
            params.put("Type", "1");
            params.put("Param1", param);
            params.put("Param2", "");
            params.put("Param3", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * LocParamsBuilder wraps the command into one string, sent as the "json" query parameter of a
     * GET to endpoint A1030. A cache expiry of 0 keeps replies from being reused. The handler is
     * passed to the base class's addHttpHandler, and DeviceStatusCallback handles the reply.
     */
    private void sendDeviceCommand(String deviceId, String duration) {
        String param = LocParamsBuilder.getInstance(this)
                .sendCommand("SendDeviceCommand", buildCommandParams(deviceId, duration));
        String url = Endpoints.getDefaultUrl() + "A1030";

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", param);

        Logger.info(TAG, "url=" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        HttpHandler httpHandler = httpUtils.send(
                HttpMethod.GET, url, params, new DeviceStatusCallback(this));
        addHttpHandler(httpHandler);
    }

    /**
     * Time zone and map type are fixed values sent with every tracking request.
     */
    private JSONObject buildTrackingParams(String deviceId) {
        JSONObject params = new JSONObject();
        try {
            params.put("DeviceID", deviceId);
            params.put("TimeZone", "China Standard Time");
            params.put("MapType", "BAIDU");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Same request pattern as sendDeviceCommand, but to A1031 with LocationInfoCallback. It is
     * called by ReloadTask, selectDevice and onActivityResult.
     */
    void loadTrackingData(String deviceId) {
        String param = LocParamsBuilder.getInstance(this)
                .sendCommand("GetTracking", buildTrackingParams(deviceId));
        String url = Endpoints.getDefaultUrl() + "A1031";

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", param);

        Logger.info(TAG, "url=" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        HttpHandler httpHandler = httpUtils.send(
                HttpMethod.GET, url, params, new LocationInfoCallback(this));
        addHttpHandler(httpHandler);
    }

    /**
     * Requests the device list from A1033; DeviceListCallback handles the reply.
     */
    private void loadDeviceList() {
        String param = LocParamsBuilder.getInstance(this)
                .deviceList("1");
        String url = Endpoints.getDefaultUrl() + "A1033";

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", param);

        Logger.info(TAG, "url=" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        HttpHandler httpHandler = httpUtils.send(
                HttpMethod.GET, url, params, new DeviceListCallback(this));
        addHttpHandler(httpHandler);
    }

    /**
     * Opens the detail screen in edit mode (operation_mode 1) with the current device's fields, so
     * currentDevice must be non-null. The result comes back as request 100.
     */
    final void openDeviceDetail() {
        Intent intent = new Intent(this, DeviceDetailActivity.class);
        intent.putExtra("operation_mode", 1);
        intent.putExtra("device_name", currentDevice.deviceName);
        intent.putExtra("user_device_id", currentDevice.userDeviceId);
        intent.putExtra("imei", currentDevice.imei);
        startActivityForResult(intent, 100);
    }

    final void dismissLoadingDialog() {
        // onDestroy sets loadingDialog to null, and this may be reached after that, so the check
        // prevents a NullPointerException.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits the three actions registered in onCreate, so the action is
            // not null here.
            String s = intent.getAction();
            Logger.info(TAG, "action: " + s);
            if (s.equals("permission check error")) {
                // Error actions are shown to the user through the hint banner for 30 seconds;
                // success is only logged.
                showHint("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s.equals("permission check ok")) {
                Logger.info(TAG, "key 验证成功! 功能可以正常使用");
            } else if (s.equals("network error")) {
                showHint("网络出错");
            }
        }
    }

    //baidu Map的定位监听 我们需要它来获取我们当前所在位置，显示在我们的地图上
    public class LocationReceiverListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The null check on mapView drops a fix that arrives after onDestroy has torn the map
            // down.
            if (bdLocation != null && mapView != null) {
                Logger.info(TAG, "lat:" + bdLocation.getLatitude());
                Logger.info(TAG, "long:" + bdLocation.getLongitude());

                //构造我们显示的地图参数
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())//设置定位数据的精度信息,单位:米
                        .direction(100)  //设置开发者获取到的方向信息，顺时针0-360
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                baiduMap.setMyLocationData(locData);

                //把地图移到当前位置
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // Zoom 15 is the same level that showDeviceLocation uses.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 15);
                baiduMap.animateMapStatus(mapStatusUpdate);
                //让其停止，避免频繁定位
                locationClient.stop();

                // Removes the device marker and its info window, so only the phone's position
                // stays shown.
                baiduMap.clear();
                baiduMap.hideInfoWindow();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false reports the click as not handled, so the map's default marker behaviour
        // is left in place.
        return false;
    }

    /**
     * Does nothing until a device is chosen. The raw reply JSON is attached to the marker as extra
     * info under "device_info".
     */
    void showDeviceLocation(JSONObject locationObject) {
        if (currentDevice != null) {
            String longitude = locationObject.optString("longitude");
            String latitude = locationObject.optString("latitude");
            Bundle extra = new Bundle();
            extra.putString("device_info", locationObject.toString());
            // optString returns "" for a missing key, so a reply without coordinates makes
            // parseDouble throw NumberFormatException; such a reply is skipped.
            LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            } catch (NumberFormatException e) {
                Logger.warn(TAG, "no device position: " + e.getMessage());
                return;
            }
            // Pans only once after centerOnNextFix is set. Later polls move the marker without
            // moving the camera, so the user's own panning is kept.
            if (centerOnNextFix) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 15);
                baiduMap.animateMapStatus(mapStatusUpdate);
                centerOnNextFix = false;
            }
            BitmapDescriptor desMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_child);
            MarkerOptions overlayOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(desMarker)
                    .draggable(false)
                    .extraInfo(extra);

            // The map is cleared before the new marker is added, so only one device marker is ever
            // shown. The my-location layer is turned off so both positions never appear together.
            baiduMap.clear();
            baiduMap.addOverlay(overlayOptions);
            baiduMap.setMyLocationEnabled(false);
            baiduMap.hideInfoWindow();

            // This call is asynchronous. The address arrives later in onGetReverseGeoCodeResult,
            // after the info window below is already showing.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

            showDeviceInfoWindow(locationObject);
        }
    }


    private void showDeviceInfoWindow(JSONObject locationObject) {
        locationObject.optString("icon");
        // status may be a JSON array, whose first element is used, or a plain string. A missing
        // key throws JSONException and falls back to "1".
        String status;
        try {
            Object statusObject = locationObject.get("status");
            if (statusObject instanceof JSONArray) {
                Logger.info(TAG, "this is json array");
                status = ((JSONArray)statusObject).getString(0);
            } else {
                Logger.info(TAG, "this is not json array");
                status = (String)statusObject;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = "1";
        }
        locationObject.optString("speed");
        locationObject.optString("isStop");
        locationObject.optString("state");
        String locationType = locationObject.optString("loactionType");
        String lastCommunication = locationObject.optString("lastCommunication");
        locationObject.optString("olongitude");
        locationObject.optString("olatitude");
        locationObject.optString("acc");
        locationObject.optString("course");
        locationObject.optString("distance");
        String battery = locationObject.optString("Battery");
        String longitude = locationObject.optString("longitude");
        String latitude = locationObject.optString("latitude");
        String updateTime = locationObject.optString("deviceUtcDate");

        StringBuilder sb = new StringBuilder();
        sb.append(currentDevice.deviceName);
        String deviceStatus;
        sb.append("\n状态:");
        // "1" and "2" count as online and "3" as offline. Any other value is also shown as online.
        // For example, ["3"] gives offline, while "5" gives online.
        if("1".equals(status) || "2".equals(status)){
            sb.append("在线");
            deviceStatus = "在线";
        }else if("3".equals(status)){
            sb.append("离线");
            deviceStatus = "离线";
        }else{
            deviceStatus = "在线";
        }
        sb.append("\n电量:")
        .append(battery)
        .append("%\n")
        .append("定位方式:")
        .append(locationType)
        .append("\n")
        .append("定位时间:")
        .append(updateTime)
        .append("\n")
        .append("通讯时间:")
        .append(lastCommunication);

        View popView = View.inflate(this, R.layout.popup_device_info, null);
        //device info
        TextView deviceNameView = (TextView) popView.findViewById(R.id.tv_name);
        TextView locateTypeView = (TextView) popView.findViewById(R.id.tv_locate_type);
        TextView deviceStatusView = (TextView) popView.findViewById(R.id.tv_status);
        TextView deviceBatteryView = (TextView) popView.findViewById(R.id.tv_battery);
        TextView locateTimeView = (TextView) popView.findViewById(R.id.tv_locate_time);
        TextView lastCommunicationView = (TextView) popView.findViewById(R.id.tv_communicate_time);

        deviceNameView.setText(currentDevice.deviceName);
        String locateTypeFormat = getString(R.string.format_locate_type);
        String statusFormat = getString(R.string.format_locate_status);
        String batteryFormat = getString(R.string.format_locate_battery);
        String locateTimeFormat = getString(R.string.format_locate_time);
        String communicateTimeFormat = getString(R.string.format_communicate_time);
        String locateType = String.format(locateTypeFormat, locationType);
        String finalStatus = String.format(statusFormat, deviceStatus);
        String finalBattery = String.format(batteryFormat, battery);
        String finalLocateTime = String.format(locateTimeFormat, updateTime);
        String finalCommTime = String.format(communicateTimeFormat, lastCommunication);

        // 标签部分用中间色，取值部分用深色
        SpannableStringBuilder builder = new SpannableStringBuilder(locateType);
        Resources res = getResources();
        int startColor = res.getColor(R.color.text_middle_color);
        int endColor = res.getColor(R.color.text_dark_color);
        ForegroundColorSpan span1 = new ForegroundColorSpan(startColor);
        ForegroundColorSpan span2 = new ForegroundColorSpan(endColor);
        builder.setSpan(span1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, 3, locateType.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        locateTypeView.setText(builder);

        builder = new SpannableStringBuilder(finalStatus);
        builder.setSpan(span1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, 3, finalStatus.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        deviceStatusView.setText(builder);

        builder = new SpannableStringBuilder(finalBattery);
        builder.setSpan(span1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, 3, finalBattery.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        deviceBatteryView.setText(builder);

        builder = new SpannableStringBuilder(finalLocateTime);
        builder.setSpan(span1, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, 5, finalLocateTime.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        locateTimeView.setText(builder);

        builder = new SpannableStringBuilder(finalCommTime);
        builder.setSpan(span1, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, 5, finalCommTime.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lastCommunicationView.setText(builder);

        LocationActionClickListener listener = new LocationActionClickListener(this);
        // The whole popup is clickable, with its handling done by LocationActionClickListener.
        popView.setOnClickListener(listener);

        // Same parse as in showDeviceLocation, which calls this only once it has parsed.
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        // A y offset of -80 places the window above the position instead of over the marker.
        InfoWindow infoWindow = new InfoWindow(popView, latLng, -80);
        baiduMap.showInfoWindow(infoWindow);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        Logger.info(TAG, reverseGeoCodeResult.getAddress());
        // The address is shown through showHint and hidden again 30 seconds later.
        showHint(String.format(locateAddressHint, reverseGeoCodeResult.getAddress()));
    }

    private class HideHintTask implements Runnable {
        @Override
        public void run() {
            descriptionView.setVisibility(View.GONE);
            descriptionView.setText(null);
        }
    }

    /**
     * Removes any pending hide first, so every new hint gets a full 30 seconds. For example, a
     * hint at 0 s and another at 20 s hide together at 50 s.
     */
    private void showHint(String message) {
        handler.removeCallbacks(hideHintTask);
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setText(message);
        handler.postDelayed(hideHintTask, 30 * 1000);
    }

    /**
     * Looks up the map and button views, hides the zoom controls and sets this activity as the
     * marker-click listener. The my-location layer uses NORMAL mode, so the camera does not follow
     * the phone, with direction display off and a custom icon. The layer is enabled from the
     * start.
     */
    private void initMapViews() {
        mapNormalButton = (ImageView) findViewById(R.id.iv_map_normal);
        mapSatelliteButton = (ImageView) findViewById(R.id.iv_map_satellite);
        myLocationButton = (ImageView) findViewById(R.id.iv_my_location);
        childLocationButton = (ImageView) findViewById(R.id.iv_child_location);
        descriptionView = (TextView) findViewById(R.id.tv_location_description);
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this);

        /**
         * LocationMode，
         * NORMAL：普通，不跟随；
         */
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_me);
        MyLocationConfiguration myConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                false, bitmapDescriptor);
        baiduMap.setMyLocationConfigeration(myConfig); //设置自己的显示效果
        baiduMap.setMyLocationEnabled(true);//其实就是定位图层
    }

    /**
     * Sets the title and the device-list icon. Back and device-list taps are handled by listener
     * classes that are given this activity.
     */
    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.child_location);
        titleView.setRightDrawable(R.drawable.icon_device_list);

        LocationBackClickListener backClickListener = new LocationBackClickListener(this);
        titleView.setLeftListener(backClickListener);
        DeviceListClickListener deviceListClickListener = new DeviceListClickListener(this);
        titleView.setRightListener(deviceListClickListener);
    }

    class ReloadTask implements Runnable {
        private ReloadTask() {
        }

        /**
         * Without a network, the task returns without reposting, so polling stops until onResume
         * or childLocation posts it again.
         */
        @Override
        public void run() {
            boolean networkAvailable = NetworkUtil.isNetworkAvailable(LocationActivity.this);
            if (!networkAvailable) {
                Logger.warn(TAG, "ReloadChildLocation no network, return");
            } else {
                if (currentDevice == null) {
                    loadDeviceList();
                } else {
                    loadTrackingData(currentDevice.deviceId);
                }
                // Reposts only after a request was sent, so the delay runs from one request to the
                // next.
                handler.postDelayed(reloadTask, 30 * 1000);
            }
        }
    }

    final void loadBanner() {
        // The four numbers are passed to LocParamsBuilder unchanged.
        String param = LocParamsBuilder.getInstance(this).loadBanner(4, 1, 1, -1);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", param);

        // Uses a different base path from the other requests, and BannerCallback handles the
        // reply.
        String url = Endpoints.getUrl("/boss/appess/") + "A3001";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        HttpHandler httpHandler = httpUtils.send(
                HttpRequest.HttpMethod.GET, url, params, new BannerCallback(this));
        addHttpHandler(httpHandler);
    }

    /**
     * Offers add, purchase and cancel buttons. Each listener gets the dialog so it can close it.
     */
    public void showNoDeviceDialog(){
        //将布局文件转换成View对象，inflate( id, root);
        View view = LayoutInflater.from(LocationActivity.this).inflate(R.layout.dialog_no_device_card, null, false);
        Button addButton = (Button) view.findViewById(R.id.btn_add);
        Button purchaseButton = (Button) view.findViewById(R.id.btn_purchase);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);

        AlertDialog dialog = new AlertDialog.Builder(LocationActivity.this).create();
        // The dialog is shown before its window content is replaced, so the custom layout replaces
        // the default content installed when the dialog is built.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);

        //手动设置布局的宽度
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Dialog width is three quarters of the screen width; on a 1080-pixel-wide screen that is
        // 810 pixels.
        params.width = width * 3 / 4;
        window.setAttributes(params);

        AddDeviceDialogClickListener addListener = new AddDeviceDialogClickListener(LocationActivity.this,dialog);
        addButton.setOnClickListener(addListener);

        DismissDialogClickListener dismissListener = new DismissDialogClickListener(LocationActivity.this,dialog);
        cancelButton.setOnClickListener(dismissListener);

        ConfirmDialogClickListener listener = new ConfirmDialogClickListener(LocationActivity.this,dialog);
        purchaseButton.setOnClickListener(listener);

    }

    @Override
    public void onDurationSelected(int duration) {
        Logger.info(TAG, "" + duration);
        // The selected duration is sent as a string in Param1 of the device command.
        if (currentDevice == null) {
            toastHelper.show(R.string.hint_no_device);
        } else {
            sendDeviceCommand(currentDevice.deviceId, String.valueOf(duration));
        }
    }

    @Override
    public void selectDevice(DeviceCard deviceCard) {
        // Loads the chosen device right away. centerOnNextFix is not reset here, so the map pans
        // to the new device only if a pan was still pending.
        currentDevice = deviceCard;
        loadTrackingData(currentDevice.deviceId);
    }
}
