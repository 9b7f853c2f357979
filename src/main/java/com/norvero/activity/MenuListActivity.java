package com.norvero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.WebViewActivity;
import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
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
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.entity.MenuInfo;
import com.norvero.widget.adapter.MenuAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MenuListActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	@SuppressWarnings("unused")
	static final String TAG = MenuListActivity.class.getSimpleName();
	PullToRefreshListView listView;
	LoadingDialog loadingDialog;
	ToastHelper toaster;
	/**
	 * Pages start at 1. Pull-down resets page to 1, while pull-up loads with the current page
	 * value without changing it here.
	 */
	int page = 1;
	private MenuAdapter adapter;
	private List<MenuInfo> menuItems = new ArrayList<MenuInfo>();

	/**
	 * Only a null array returns early, so an empty array with refresh still clears the list.
	 * refresh replaces the items; otherwise the new page is appended to what is already shown.
	 */
	final void updateMenus(JSONArray ays, boolean refresh) {
		if (ays == null || ays.length() < 0)
			return;
		Gson gson = new Gson();
		Type type = new MenuInfoListTypeToken(this).getType();
		List<MenuInfo> menuList = gson.fromJson(ays.toString(), type);
		if (refresh) {
			menuItems.clear();
			adapter.notifyDataSetChanged();
		}
		menuItems.addAll(menuList);
		adapter.notifyDataSetChanged();
	}

	private void initTitleBar() {
		TitleView tv = (TitleView) findViewById(R.id.title_view);
		tv.setTitle(R.string.menu_week);
		tv.setLeftListener(new MenuBackClickListener(this));
	}

	private void loadMenu(boolean refresh) {
		String json = EntryParamsBuilder.getInstance(this).loadMenu("2", page);
		Logger.debug(TAG, json);
		String api = ApiUrls.getBaseUrl();
		api += "A1023";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		HttpUtils http = new HttpUtils();
		// Cache expiry 0 makes every pull fetch from the server instead of the xUtils HTTP cache.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, api, params, new MenuListCallback(this, refresh));
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		TextView emptyView = (TextView) findViewById(R.id.empty_view);
		listView.setOnRefreshListener(this);
		/**
		 * 设置上拉下拉
		 */
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);
		ListView actualListView = listView.getRefreshableView();
		Logger.debug(TAG,
				"actualListView.getDividerHeight()="
						+ actualListView.getDividerHeight());
		// The adapter is built on menuItems, and updateMenus changes that list in place, so the
		// field is not reassigned anywhere.
		adapter = new MenuAdapter(this, menuItems);
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(this);
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新时间
		String now = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(now);
		page = 1;
		this.loadMenu(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新时间
		String now = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(now);
		this.loadMenu(false);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.menu_week);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_list);
		toaster = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);
		initTitleBar();
		initListView();
		loadMenu(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the parent, not by indexing menuItems, so the position still
		// maps correctly if the list has header views.
		MenuInfo info = (MenuInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", info.title);
		intent.putExtra("url", info.url);
		startActivity(intent);
	}
}
