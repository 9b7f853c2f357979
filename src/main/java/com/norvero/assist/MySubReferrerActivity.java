/*
 * Shows, in a pull-to-refresh list, the referrals of one user whose id arrives in the launching
 * intent as "user_id", using the same A1066 endpoint as MyReferrerActivity. onCreate reads that id
 * before any request can run, builds the shared referrers list and adapter, wires the list and
 * asks for page 1. Each request passes a MySubReferrerCallback the activity and a replace flag.
 * loadReferrers parses the "list" array into Referrer rows and either replaces or appends them.
 */
package com.norvero.assist;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.norvero.R;
import com.common.base.BaseFragmentActivity;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.assist.api.ApiUrls;
import com.norvero.assist.entity.AssistParamsBuilder;
import com.norvero.assist.entity.Referrer;
import com.norvero.assist.adapter.SubReferrerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的二级推荐人
 */
public class MySubReferrerActivity extends BaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	static final String logTag = MySubReferrerActivity.class.getSimpleName();

	/**
	 * Page number sent with each request; pull-down resets it to 1, and pull-up sends it
	 * unchanged.
	 */
	int pageIndex = 1;
	/**
	 * Set once in onCreate from the intent and sent with every request; it is null when the
	 * launching intent carries no "user_id" extra.
	 */
	private String userId;
	PullToRefreshListView listView;
	LoadingDialog loadingDialog;
	private List<Referrer> referrers;
	private SubReferrerAdapter adapter;

	/**
	 * Shows no counts and reads only "list". An empty array returns early and leaves the existing
	 * rows, even on a refresh. A missing key throws JSONException to the caller.
	 */
	final void loadReferrers(JSONObject content, boolean replaceOldData)
			throws JSONException {

		JSONArray jsonArray = content.getJSONArray("list");
		if (null == jsonArray || 0 == jsonArray.length())
			return;

		Gson gson = new Gson();
		// The type token lets Gson build a List of Referrer rather than untyped maps.
		Type listType = new SubReferrerListTypeToken(this).getType();
		List<Referrer> referrerList = gson.fromJson(jsonArray.toString(),
				listType);
		if (replaceOldData) {
			referrers.clear();
			adapter.notifyDataSetChanged();
		}
		referrers.addAll(referrerList);
		adapter.notifyDataSetChanged();
	}

	private void initTitleBar() {
		TitleView titleBar = (TitleView) findViewById(R.id.title_view);
		titleBar.setTitle(R.string.secondary_referrer);
		titleBar.setLeftListener(new MySubReferrerCloseListener(this));
	}

	/**
	 * Reads userId and pageIndex at call time, so userId must already be set; onCreate sets it
	 * before the first request.
	 */
	private void requestSubReferrers(final boolean replaceOldData) {
		String json = AssistParamsBuilder.getInstance(this).loadReferrer(
				userId, pageIndex);
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("json", json);

		String url = ApiUrls.getBaseUrl() + "A1066";
		HttpUtils request = new HttpUtils();
		// A zero expiry keeps a repeated GET from being served out of the HTTP cache.
		request.configCurrentHttpCacheExpiry(0); // 设置缓存

		MySubReferrerCallback callback = new MySubReferrerCallback(this, replaceOldData);
		addHttpHandler(request.send(HttpRequest.HttpMethod.GET, url, rp, callback));
	}

	/**
	 * Needs the adapter built in onCreate. No item click listener is set, so rows here open
	 * nothing.
	 */
	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		TextView emptyView = (TextView) findViewById(R.id.empty_view);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);

		ListView actualListView = listView.getRefreshableView();
		actualListView.setAdapter(adapter);
	}

	final void dismissDialog() {
		if (null != loadingDialog)
			loadingDialog.dismiss();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Pull-down restarts at page 1 and replaces the rows.
		pageIndex = 1;
		boolean replaceOldData = true;
		requestSubReferrers(replaceOldData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Pull-up keeps pageIndex and appends to the current rows.
		boolean replaceOldData = false;
		requestSubReferrers(replaceOldData);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_secondary_referrer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sub_referrer);

		// Must come before requestSubReferrers, which sends this id.
		userId = getIntent().getStringExtra("user_id");
		loadingDialog = new LoadingDialog(this);

		referrers = new ArrayList<Referrer>();
		adapter = new SubReferrerAdapter(this, referrers);

		initTitleBar();
		initViews();
		requestSubReferrers(false);
	}
}
