/*
 * Shows the user's favorite cameras in a pull-to-refresh list and lets the user play one or remove
 * several at once. onCreate makes no request; onResume resets pageIndex to 1 and refreshes, so the
 * list reloads from the first page each time the screen comes to the foreground, first start
 * included. edit and cancelEdit switch editMode, swap the title and delete layouts, and put the
 * adapter into or out of select mode. In edit mode a tap toggles a row's selection instead of
 * opening PlayActivity. deleteDevice joins the selected cameras' deviceinfoId values with commas
 * and hands them to removeFromFavorites.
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
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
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
import com.norvero.realtime.widget.FavoriteCameraAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的收藏列表
 *
 */
public class MyFavoriteListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	final static String TAG = MyFavoriteListActivity.class.getSimpleName();

	PullToRefreshListView pullRefreshListView;

	ToastHelper toaster;
	LoadingDialog loadingDialog;

	private List<MyCameraInfo> favoriteList;
	private FavoriteCameraAdapter favoriteAdapter;
	private ListView listView;
	/**
	 * Starts false, so taps open playback until edit is called.
	 */
	private boolean editMode = false;
	private View deleteLayout; // 编辑界面，需要显示的控件
	private View normalTitleLayout; // 正常界面，标题，需要显示的控件
	private View editTitleLayout; // 编辑界面，标题，需要显示的控件

	/** 当前列表页 */
	int pageIndex = 1;

	/**
	 * Receives the comma-joined id string from deleteDevice in its deviceSerial parameter, builds
	 * it into JSON with the builder's deleteDevice and POSTs it to A7014 in the query string.
	 */
	private void removeFromFavorites(String deviceSerial) {
		String json = RealParamsBuilder.getInstance(this).deleteDevice(
				deviceSerial);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		String url = ApiConfig.getBaseUrl() + "A7014";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new MyFavoriteDeleteCallback(this));
	}

	/**
	 * 加载设备数据
	 */
	final void loadFavorites(JSONArray result, boolean isRefresh) {
		// As in the device list, an empty array is still parsed; on a refresh it clears the rows
		// so the empty view appears.
		if (result != null) {
			Gson gson = new Gson();
			Type type = new MyFavoriteListTypeToken(this).getType();
			List<MyCameraInfo> list = gson.fromJson(result.toString(), type);
			if (isRefresh) {
				favoriteList.clear();
				favoriteAdapter.notifyDataSetChanged();
			}
			favoriteList.addAll(list);
			favoriteAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads pageIndex when building the request, which is why onResume and pull-down reset it
	 * before asking for a refresh.
	 */
	void fetchFavoriteList(boolean isRefresh) {
		String json = RealParamsBuilder.getInstance(this).fetchMyFavoriteList(
				pageIndex);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		String url = ApiConfig.getBaseUrl() + "A7002";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new MyFavoriteListRequestCallback(this, isRefresh));
	}

	private void initEditViews() {
		deleteLayout = findViewById(R.id.layout_delete_device);
		normalTitleLayout = findViewById(R.id.layout_normal_title);
		editTitleLayout = findViewById(R.id.layout_edit_title);
	}

	private void initListView() {
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		TextView emptyView = (TextView) findViewById(R.id.empty_view);

		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.setEmptyView(emptyView);

		listView = pullRefreshListView.getRefreshableView();
		listView.setAdapter(favoriteAdapter);
		listView.setOnItemClickListener(this);
	}

	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_real_favorite);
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
		fetchFavoriteList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// update the label's last update time
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		fetchFavoriteList(false);
	}

	public void cancelEdit(View view) {
		editMode = false;
		deleteLayout.setVisibility(View.GONE);
		normalTitleLayout.setVisibility(View.VISIBLE);
		editTitleLayout.setVisibility(View.GONE);
		// Passing editMode, now false, takes the adapter out of select mode, and the notify
		// redraws the rows for normal mode.
		favoriteAdapter.setSelectMode(editMode);
		favoriteAdapter.notifyDataSetChanged();
	}

	public void deleteDevice(View view) {
		// Outside edit mode the delete action does nothing.
		if (editMode) {
			List<MyCameraInfo> list = favoriteAdapter.getSelectedCameras();
			// With nothing selected a toast asks for a selection and no request is sent.
			if (list.size() <= 0) {
				toaster.showToast(R.string.select_device_first);
				return;
			}
			String ids = "";
			// No comma follows the last id: ids 12, 15 and 20 give "12,15,20", and a single
			// selection of 12 gives just "12".
			for (int i = 0; i < list.size(); ++i) {
				MyCameraInfo info = list.get(i);
				if (i == list.size() - 1) {
					ids += info.deviceinfoId;
				} else {
					ids += info.deviceinfoId + ",";
				}
			}
			Logger.log(TAG, ids);
			removeFromFavorites(ids);
		}
	}

	public void edit(View view) {
		editMode = true;
		deleteLayout.setVisibility(View.VISIBLE);
		normalTitleLayout.setVisibility(View.GONE);
		editTitleLayout.setVisibility(View.VISIBLE);
		favoriteAdapter.setSelectMode(editMode);
		favoriteAdapter.notifyDataSetChanged();
	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favorite_list);

		toaster = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);

		favoriteList = new ArrayList<MyCameraInfo>();
		favoriteAdapter = new FavoriteCameraAdapter(this, favoriteList);

		// The edit layouts are looked up here because edit and cancelEdit toggle them; unlike the
		// other lists, no fetch follows, since onResume does it.
		initEditViews();
		initListView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyCameraInfo c = (MyCameraInfo) parent.getItemAtPosition(position);
		// In edit mode the tap only toggles selection; otherwise PlayActivity opens with the
		// camera's deviceinfoId.
		if (editMode) {
			favoriteAdapter.toggleSelection(c);
		} else {
			Intent intent = new Intent(this, PlayActivity.class);
			intent.putExtra("device_info_id", c.deviceinfoId);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting pageIndex before the refresh makes each return to this screen start again at
		// page 1, replacing any pages appended earlier.
		pageIndex = 1;
		fetchFavoriteList(true);
	}

	public void selectAll(View view) {
		// Acts as a toggle: when isAllSelected reports true it clears the selection, otherwise it
		// selects every row.
		if (favoriteAdapter.isAllSelected()) {
			favoriteAdapter.clearSelection();
		} else {
			favoriteAdapter.selectAll();
		}
	}

}
