/*
 * Shows a paged list of alarm messages for one device, whose id arrives in the launching intent's
 * "device_id" extra. onCreate builds the title and a pull-to-refresh list backed by an adapter
 * over alarmMessages, then sends the first request. Pulling down resets pageNo to 1 and pulling up
 * increments it. Both then rebuild the request JSON from deviceId, pageNo and pageCount and send a
 * GET to the A1031 endpoint. The reply goes to AlarmListRequestCallback, along with a flag saying
 * whether the request came from a pull-down.
 */
package com.norvero.childlocation;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.childlocation.adapter.AlarmMessageAdapter;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.entity.AlarmMessage;
import com.norvero.childlocation.entity.LocParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警消息
 */
public class AlarmMessageActivity extends BaseFragmentActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView> {
    static final String TAG = AlarmMessageActivity.class.getSimpleName();
    PullToRefreshListView refreshListView;
    AlarmMessageAdapter alarmAdapter;
    /**
     * Created in initListView and passed to the adapter's constructor there.
     */
    List<AlarmMessage> alarmMessages;
    private String deviceId;
    /**
     * One-based page index read by buildRequestJson; the first load and every pull-down use 1.
     */
    private int pageNo = 1;
    /**
     * Sent unchanged as the "PageCount" field of every request.
     */
    private int pageCount = 10_000_000;
    private LoadingDialog loadingDialog;
    ToastHelper toastHelper;

    private void initTitle() {
        TitleView title = (TitleView) findViewById(R.id.title_view);
        title.setTitle(R.string.message_center);
        title.setRightVisibility(View.INVISIBLE);
        title.setLeftListener(new AlarmFinishListener(this));
    }

    private void initListView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        refreshListView.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, so both onPullDownToRefresh and onPullUpToRefresh
        // can fire.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setEmptyView(emptyView);

        ListView listView = refreshListView.getRefreshableView();
        alarmMessages = new ArrayList<>();
        alarmAdapter = new AlarmMessageAdapter(this, alarmMessages);
        listView.setAdapter(alarmAdapter);
    }

    /**
     * Every number is sent as a string through "" + concatenation, e.g. pageNo 3 becomes "3". A
     * JSONException is only printed, so the object is returned with whatever fields were put
     * before the failure.
     */
    private JSONObject buildRequestJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // If the extra was absent, deviceId is null, and org.json's put with a null value
            // removes the key, so the request carries no "ID".
            jsonObject.put("ID", deviceId);
            jsonObject.put("PageNo", "" + pageNo);
            jsonObject.put("PageCount", "" + pageCount);
            jsonObject.put("TypeID", "1");
            jsonObject.put("TimeZones", "China Standard Time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current time, formatted with abbreviated date and time, becomes the pull header's
        // last-updated label.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pulling down restarts from the first page; pulling up asks for the next one.
        pageNo = 1;
        requestAlarmMessages(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Incremented before the request is built so buildRequestJson sends the next page, e.g. 1
        // becomes 2.
        pageNo++;
        requestAlarmMessages(false);
    }

    /**
     * Wraps the JSON in a "GetWarnList" command through LocParamsBuilder.queryDevice and sends it
     * as the "json" query parameter of a GET. fromRefresh is passed through to the callback.
     */
    private void requestAlarmMessages(boolean fromRefresh) {
        String commandJson = LocParamsBuilder.getInstance(this)
                .queryDevice("GetWarnList", buildRequestJson());
        String url = Endpoints.getDefaultUrl() + "A1031";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", commandJson);
        Logger.log(TAG, "url=" + url);
        final HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 keeps xUtils from answering a repeated GET with the same URL and
        // parameters from its cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new AlarmListRequestCallback(this, fromRefresh));
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_child_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_message);

        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        toastHelper = new ToastHelper(this);
        loadingDialog = new LoadingDialog(this);
        initTitle();
        initListView();
        // The first load passes false, as a pull-up does, while pageNo is still 1. It runs last,
        // after the title and list have been set up.
        requestAlarmMessages(false);
    }
}
