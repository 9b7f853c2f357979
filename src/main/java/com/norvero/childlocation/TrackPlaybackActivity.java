/*
 * Replays a device's position history on a Baidu map. The user picks a start and an end time
 * through DateTimeDialogFragment dialogs, whose choices reach onDateTimeSelected. Once both times
 * are set, ordered and at most five days apart, a history request is sent, and
 * TrackListRequestCallback fills tracks and posts playbackTask. PlaybackTask then shows one point
 * every two seconds, advancing playIndex and reposting itself. playState decides which of the play
 * and pause buttons is visible.
 */
package com.norvero.childlocation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.entity.LocParamsBuilder;
import com.norvero.childlocation.entity.Track;
import com.norvero.childlocation.fragment.DateTimeDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轨迹回放
 */
public class TrackPlaybackActivity extends BaseFragmentActivity implements DateTimeDialogFragment.OnDateTimeSelectedListener {

    static final String logTag = TrackPlaybackActivity.class.getSimpleName();

    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView startTimeView, endTimeView;
    private Button playButton, pauseButton;
    ToastHelper toaster;

    private String deviceId;
    /**
     * Each stays null until its picker is first opened; onDateTimeSelected sends a request only
     * once both are non-null.
     */
    private Date startTime = null, endTime = null;

    @Override
    protected String getPageName() {
        return getString(R.string.a_child_track);
    }

    /**
     * Created on the activity's thread. Every playback step is posted through it, so
     * removeCallbacks(playbackTask) on it cancels the next step.
     */
    Handler handler = new Handler();
    List<Track> tracks = new ArrayList<Track>();
    // 0: idle, 1: playing, 2: paused or finished
    private int playState = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * One playback step: it shows tracks[playIndex], advances playIndex and reposts itself after
     * 2000 ms. Once playIndex has passed the end, it marks the replay finished, resets playIndex
     * to 0 and stops. For example, with 3 points the runs at 0, 2 and 4 seconds show points 1 to
     * 3, and the run at 6 seconds finishes. With no points it returns to idle.
     */
    class PlaybackTask implements Runnable {

        private PlaybackTask() {
        }

        @Override
        public void run() {
            if (tracks != null && tracks.size() > 0) {
                if (playIndex >= tracks.size()) {
                    playState = 2;
                    updatePlayButtons();
                    playIndex = 0;
                } else {
                    playState = 1;
                    updatePlayButtons();
                    Track track = tracks.get(playIndex);
                    playIndex++;

                    // Track holds its coordinates as strings, and a null or non-numeric value
                    // makes parseDouble throw here.
                    LatLng ll = new LatLng(Double.parseDouble(track.lat), Double.parseDouble(track.lng));
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLng(ll);
                    baiduMap.animateMapStatus(u);

                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marker_me);
                    MarkerOptions option = new MarkerOptions().position(ll)
                            .icon(bitmap).draggable(false);
                    // Markers are only ever added, so the path of shown points builds up on the
                    // map.
                    baiduMap.addOverlay(option);

                    // Read after the increment, so the first point is labelled 1.
                    int serialNum = playIndex;
                    String date = track.date;
                    String lat = track.lat;
                    String lng = track.lng;
                    Logger.log(logTag,"纬度："+track.lat+" 经度："+track.lng);

                    TextView view = new TextView(TrackPlaybackActivity.this);
                    // Integer.MAX_VALUE is 0x7FFFFFFF, which as an ARGB color is white at about
                    // half opacity.
                    view.setBackgroundColor(Integer.MAX_VALUE);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    view.setText("序号:" + serialNum + "\n时间:" + date + "\n纬度:" + lat + "\n经度:" + lng);
                    InfoWindow infoWindow = new InfoWindow(view, ll, -80);
                    baiduMap.showInfoWindow(infoWindow);

                    // The chain continues only from here, so a step that does not repost ends the
                    // replay.
                    handler.postDelayed(playbackTask, 2000);
                }
            } else {
                playState = 0;
                updatePlayButtons();
            }
        }
    }

    PlaybackTask playbackTask = new PlaybackTask();

    /**
     * Sends the history query as a GET with the built JSON string in the json query parameter; the
     * reply goes to TrackListRequestCallback.
     */
    private void requestTrackHistory(String deviceId, String startTime, String endTime) {
        String par = LocParamsBuilder.getInstance(this).
                queryDevice("GetDevicesHistory", buildHistoryParams(deviceId, startTime, endTime));

        String url = Endpoints.getDefaultUrl() + "A1031";

        RequestParams p = new RequestParams();
        p.addQueryStringParameter("json", par);

        Logger.log(logTag, "url=" + url);

        HttpUtils http = new HttpUtils();
        // An expiry of 0 stops xUtils from reusing a cached reply for the same URL, so asking for
        // the same range again reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                url,
                p,
                new TrackListRequestCallback(this));
    }

    /**
     * Builds the query from the device id, the two formatted times and fixed values. With
     * Android's JSONObject, a null deviceId removes the DeviceID key instead of storing null.
     */
    private JSONObject buildHistoryParams(String deviceId, String startTime, String endTime) {
        JSONObject param = new JSONObject();
        try {
            param.put("DeviceID", deviceId);
            param.put("StartTime", startTime);
            param.put("EndTime", endTime);
            param.put("TimeZone", "China Standard Time");
            param.put("ShowLBS", "1");
            param.put("MapType", "baidu");
            param.put("SelectCount", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_track_playback);
        Intent i = getIntent();
        deviceId = i.getStringExtra("device_id");

        toaster = new ToastHelper(this);

        initViews();
    }

    private void initViews() {
        playButton = (Button) findViewById(R.id.btn_play);
        pauseButton = (Button) findViewById(R.id.btn_pause);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMaxAndMinZoomLevel(19f, 10f);
    }

    /**
     * Play shows when idle, paused or finished, and pause shows only while playing; any other
     * state value leaves both buttons unchanged.
     */
    private void updatePlayButtons() {
        if (playState == 1) {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        } else if (playState == 2) {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        } else if (playState == 0) {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the picked date as the start for type 1 and as the end for any other type, then
     * validates and requests. It rejects a start later than the end and any range over 5*24*3600 =
     * 432000 seconds. For example, 00:00 on day 1 to 00:00 on day 6 passes, but one minute more
     * does not.
     */
    @Override
    public void onDateTimeSelected(Date date, int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        if (type == 1) {
            startTime = date;
            startTimeView.setText(sdf.format(date));
        } else {
            endTime = date;
            endTimeView.setText(sdf.format(date));
        }

        if (startTime == null || endTime == null) {
            return;
        }

        if (startTime.getTime() > endTime.getTime()) {
            toaster.show(R.string.start_time_must_big_than_end_time);
            return;
        }

        long interval = endTime.getTime() / 1000 - startTime.getTime() / 1000;
        if (interval > 5 * 24 * 3600) {
            toaster.show(R.string.interval_not_than_five_days);
            return;
        }

        // The display pattern has no seconds; the request pattern adds them, taken from the picked
        // Date.
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        String startTimeStr = sdf.format(startTime);
        String endTimeStr = sdf.format(endTime);

        requestTrackHistory(deviceId, startTimeStr, endTimeStr);
    }

    public void selectStartTime(View v) {
        DateTimeDialogFragment dialog = new DateTimeDialogFragment();
        Bundle args = new Bundle();
        // Defaults to now before the picker opens, so the dialog starts on the current time and
        // startTime counts as set from then on, whatever the dialog does.
        if (startTime == null) {
            startTime = new Date();
        }
        args.putSerializable("date", startTime);
        args.putInt("type", 1);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), getString(R.string.start_time));
    }

    public void selectEndTime(View v) {
        DateTimeDialogFragment dialog = new DateTimeDialogFragment();
        Bundle args = new Bundle();
        if (endTime == null) {
            endTime = new Date();
        }
        args.putSerializable("date", endTime);
        args.putInt("type", 2);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), getString(R.string.end_time));
    }

    /**
     * Needs both times. It only posts playbackTask, which continues from playIndex when tracks are
     * loaded and just sets idle when there are none.
     */
    public void play(View v) {
        if (startTime == null || endTime == null) {
            toaster.show(R.string.hint_no_time_selected);
            return;
        }

        handler.post(playbackTask);
    }

    /**
     * Cancels the next step but keeps playIndex, so play continues with the following point.
     */
    public void pause(View v) {
        handler.removeCallbacks(playbackTask);
        playState = 2;
        updatePlayButtons();
    }

    int playIndex = 0;

    @Override
    protected void onResume() {
        mapView.onResume();

        // Playback is resumed only when it was playing (state 1), so a paused or finished replay
        // stays as the user left it.
        if (playState == 1) {
            // A track reply that came while paused has already started a chain; it is replaced.
            handler.removeCallbacks(playbackTask);
            handler.post(playbackTask);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();

        // playState stays 1 here, which is what lets onResume restart the replay.
        handler.removeCallbacks(playbackTask);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes any step still queued, including one posted by a reply that arrived after
        // onPause.
        handler.removeCallbacks(playbackTask);

        mapView.onDestroy();
        mapView = null;

    }

    public void onBackClick(View v) {
        finish();
    }
}
