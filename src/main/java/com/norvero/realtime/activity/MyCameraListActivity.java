/*
 * Shows the cameras of one device, whose serial arrives in the "device_serial" extra, in a
 * pull-to-refresh list backed by one shared list. onCreate builds that list and its adapter, wires
 * the title bar and list view, then requests the first page. Each request is a GET whose "json"
 * query parameter carries the device serial and the current pageIndex, and its callback is handed
 * this activity and a refresh flag. Pulling down, or a RESULT_OK return from an activity started
 * here, resets pageIndex to 1 and refreshes. Pulling up sends pageIndex as it stands and asks for
 * rows to be appended.
 */
package com.norvero.realtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.realtime.config.ApiConfig;
import com.norvero.realtime.entity.MyCameraInfo;
import com.norvero.realtime.entity.RealParamsBuilder;
import com.norvero.realtime.widget.SimpleCameraListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的摄像机列表
 * 
 * @ClassName: MyCameraListActivity
 *
 */
public class MyCameraListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	final static String TAG = MyCameraListActivity.class.getSimpleName();

	PullToRefreshListView pullRefreshListView;

	ToastHelper toaster;
	private LoadingDialog loadingDialog;

	/**
	 * The adapter is built over this same list object, so loadCameras only has to mutate it and
	 * call notifyDataSetChanged for the rows to change.
	 */
	private List<MyCameraInfo> cameraList;
	private SimpleCameraListAdapter cameraAdapter;
	private ListView listView;
	/**
	 * Read once in onCreate; getStringExtra gives null when the extra is missing, and that null
	 * goes to the request builder unchanged.
	 */
	private String deviceSerial;

	/** 当前列表页 */
	int pageIndex = 1;

	/**
	 * Appends one page of parsed cameras to the shared list the adapter draws from. A null array,
	 * or an empty one when loading more, leaves the list as it is; an empty refresh empties it.
	 */
	final void loadCameras(JSONArray result, boolean isRefresh) {
		if (result != null && (isRefresh || result.length() > 0)) {
			Gson gson = new Gson();
			// The Type from this token is the target Gson parses into, so the returned list holds
			// MyCameraInfo elements.
			Type type = new MyCameraListTypeToken(this).getType();
			List<MyCameraInfo> list = gson.fromJson(result.toString(), type);
			if (isRefresh) {
				// Clearing before addAll makes a refresh replace the rows rather than stack a new
				// page 1 under the old ones.
				cameraList.clear();
				cameraAdapter.notifyDataSetChanged();
			}
			cameraList.addAll(list);
			cameraAdapter.notifyDataSetChanged();
		}
	}

	private void fetchCameraList(boolean isRefresh) {
		String json = RealParamsBuilder.getInstance(this)
				.fetchCameraListByDevice(deviceSerial, pageIndex);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		String url = ApiConfig.getBaseUrl() + "A7016";
		HttpUtils httpUtils = new HttpUtils();
		// An expiry of zero keeps xUtils from answering this GET from its response cache, so each
		// refresh goes to the server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new MyCameraListRequestCallback(this, isRefresh));
	}

	private void initPlaceholder() {
	}

	private void initTitleBar() {
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.camera_list);
		titleView.setRightVisibility(View.INVISIBLE);
		titleView.setLeftListener(new MyCameraListFinishListener(this));
	}

	private void initListView() {
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		TextView emptyView = (TextView) findViewById(R.id.empty_view);

		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.setEmptyView(emptyView);

		listView = pullRefreshListView.getRefreshableView();
		listView.setAdapter(cameraAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_real_camera_list);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// update the label's last update time
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// reload data
		pageIndex = 1;
		// The reset must come first because fetchCameraList reads pageIndex when it builds the
		// request.
		fetchCameraList(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked, so any activity started for result that returns
		// RESULT_OK triggers a reload from page 1.
		if (resultCode == RESULT_OK) {
			pageIndex = 1;
			fetchCameraList(true);
		}
	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_camera_list);

		Intent intent = getIntent();
		deviceSerial = intent.getStringExtra("device_serial");

		toaster = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);

		// The list and adapter are created before initListView because it attaches cameraAdapter
		// to the list view; in the other order the view would get null.
		cameraList = new ArrayList<MyCameraInfo>();
		cameraAdapter = new SimpleCameraListAdapter(this, cameraList);

		initTitleBar();
		initPlaceholder();
		initListView();

		// The first load passes false and appends to a still-empty list, so an empty first page is
		// skipped and the empty view stays up.
		fetchCameraList(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Going through the parent's adapter rather than indexing cameraList keeps the position
		// right if the list carries header rows.
		MyCameraInfo c = (MyCameraInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, DeviceDetailActivity.class);
		intent.putExtra("operation_type", 10);
		// The detail screen gets operation type 10 here, while MyDeviceListActivity passes 11 when
		// adding a device.
		intent.putExtra("camera_info", c);
		startActivityForResult(intent, 100);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// update the label's last update time
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// pageIndex is not reset here, and false makes loadCameras append the page or skip it when
		// empty.
		fetchCameraList(false);
	}
}
