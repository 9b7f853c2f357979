/*
 * Shows the current user's point balance and frozen balance above a pull-to-refresh list of point
 * log entries, fetched page by page from the A0016 endpoint. onCreate builds the backing list and
 * adapter first, then the title bar and list view, then requests the first page. Each request
 * hands a MyPointCallback the activity and a replace flag. fillPointList turns a JSON array into
 * PointLog objects and either replaces or extends the shared pointLogs list that the adapter
 * reads. showExchangeMenu builds a dialog whose choice arrives in onFilterSelected, and a
 * successful return from the exchange screen reloads both the balance and the list.
 */
package com.norvero.assist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvero.R;
import com.common.WebViewActivity;
import com.common.cache.UrlBuilder;
import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.CUser;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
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
import com.norvero.assist.entity.PointLog;
import com.norvero.assist.adapter.PointLogAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的积分
 */
public class MyPointActivity extends BaseFragmentActivity implements
		FilterDialogFragment.OnFilterSelectedListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	static final String logTag = MyPointActivity.class.getSimpleName();

	/**
	 * Page number sent with each request; pull-down and a successful exchange reset it to 1, while
	 * pull-up sends whatever value it currently holds.
	 */
	int pageIndex = 1;
	PullToRefreshListView listView;
	LoadingDialog loadingDialog;
	/**
	 * The adapter is built over this same list object, so the list is changed in place and is only
	 * assigned once, in onCreate.
	 */
	private List<PointLog> pointLogs;
	private PointLogAdapter adapter;

	/**
	 * Parses one page of point log JSON into pointLogs. A null or empty array returns before
	 * anything is touched, so an empty page leaves the current rows in place even when
	 * replaceOldData is true. With replaceOldData the old rows are cleared first, so a refresh
	 * that returns 10 entries leaves exactly those 10; without it, 10 entries after 20 give 30.
	 */
	void fillPointList(JSONArray jsonArray, boolean replaceOldData) {
		if (null == jsonArray || 0 == jsonArray.length())
			return;

		Gson gson = new Gson();
		// The type token gives Gson the generic list type, which a plain class literal cannot
		// carry because of erasure.
		Type listType = new PointLogListTypeToken(this).getType();
		List<PointLog> points = gson.fromJson(jsonArray.toString(), listType);
		if (replaceOldData) {
			pointLogs.clear();
			adapter.notifyDataSetChanged();
		}
		pointLogs.addAll(points);
		adapter.notifyDataSetChanged();
	}

	private void initTitleBar() {
		TitleView titleBar = (TitleView) findViewById(R.id.title_view);
		titleBar.setTitle(R.string.my_ji_fen);
		titleBar.setLeftListener(new MyPointCloseListener(this));
		titleBar.setRightDrawable(R.drawable.icon_menu_normal);
		titleBar.setRightVisibility(View.VISIBLE);
		titleBar.setRightListener(new ExchangeMenuClickListener(this));
	}

	/**
	 * Builds the query from pageIndex as it is at call time, so callers set pageIndex before
	 * calling. The replace flag is not used here but travels inside the callback, and the handler
	 * returned by send is passed to addHttpHandler.
	 */
	private void requestPoints(final boolean replaceOldData) {
		String json = AssistParamsBuilder.getInstance(this).loadPointLog(
				pageIndex);
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("json", json);

		String url = ApiUrls.build("/boss/appbase/") + "A0016";
		HttpUtils request = new HttpUtils();
		// An expiry of zero keeps a repeated GET for the same page from being answered out of the
		// HTTP cache.
		request.configCurrentHttpCacheExpiry(0); // 设置缓存

		MyPointCallback callback = new MyPointCallback(this, replaceOldData);
		addHttpHandler(request.send(HttpRequest.HttpMethod.GET, url, rp, callback));
	}

	/**
	 * Shows the strings of R.array.my_point_menu in a FilterDialogFragment; the activity
	 * implements OnFilterSelectedListener to receive the choice.
	 */
	final void showExchangeMenu() {
		String[] menuArray = getResources().getStringArray(
				R.array.my_point_menu);

		// Each item's index is its position in R.array.my_point_menu, which onFilterSelected
		// matches as 0, 1 and 2.
		List<DialogItem> items = new ArrayList<DialogItem>();
		for (int i = 0; i < menuArray.length; i++) {
			items.add(new DialogItem(i, "", menuArray[i]));
		}

		FilterDialogFragment<DialogItem> fdf = new FilterDialogFragment<DialogItem>();
		Bundle args = new Bundle();
		// The list is stored in the fragment's arguments under the key "data".
		args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) items);
		fdf.setArguments(args);

		fdf.show(getSupportFragmentManager(), "tag");
	}

	/**
	 * Must run after onCreate has built the adapter, because the adapter is attached here. Mode
	 * BOTH enables both pull-down and pull-up, which reach the two refresh callbacks, and the
	 * empty view is shown while the adapter has no rows.
	 */
	private void initListView() {
		bindUserInfo();
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		TextView emptyView = (TextView) findViewById(R.id.empty_view);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);

		ListView actualListView = listView.getRefreshableView();
		actualListView.setAdapter(adapter);
	}

	/**
	 * Reads the balances from CUser.getCurrentUser() at call time, so each call shows whatever the
	 * current user object holds at that moment.
	 */
	private void bindUserInfo() {
		TextView tv_ji_fen = (TextView) findViewById(R.id.tv_ji_fen_value);

		TextView tv_freeze_ji_fen = (TextView) findViewById(R.id.tv_ji_fen_freeze);

		CUser user = CUser.getCurrentUser();
		tv_ji_fen.setText(user.dous);
		String format_freeze_ji_fen = getString(R.string.format_frozen_dou);
		tv_freeze_ji_fen.setText(String.format(format_freeze_ji_fen,
				user.frozenDous));
	}

	/**
	 * Dismisses only when a dialog has been created.
	 */
	final void dismissDialog() {
		if (null != loadingDialog)
			loadingDialog.dismiss();
	}

	@Override
	public void onFilterSelected(IFilter filter, Bundle customArgs) {
		DialogItem item = (DialogItem) filter;

		// Index 0 opens the exchange log, index 1 opens the points help page in a web view, index 2
		// opens my referrers; other indexes do nothing.
		if (0 == item.index) {
			Intent intent = new Intent(this, ExchangeLogActivity.class);
			startActivity(intent);
		} else if (1 == item.index) {
			Intent intent = new Intent(this, WebViewActivity.class);
			String url = UrlBuilder.build("/fscs/")
					+ "about/dousAbout.do";
			intent.putExtra("url", url);
			// The menu label doubles as the title of the web page.
			intent.putExtra("title", item.getName());
			startActivity(intent);
		} else if (2 == item.index) {
			startActivity(new Intent(this, MyReferrerActivity.class));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label shows the date and time of this pull in abbreviated form. It is set before the
		// request goes out, so it marks when loading began.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		pageIndex = 1;
		boolean replaceOldData = true;
		requestPoints(replaceOldData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Pull-up leaves pageIndex unchanged and appends the result to the existing rows.
		boolean replaceOldData = false;
		requestPoints(replaceOldData);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_my_dou);
	}

	public void exchange(View view) {
		Intent intent = new Intent(this, ExchangeActivity.class);
		// Request code 100 must match the check in onActivityResult, which reloads only for this
		// code.
		int requestCode = 100;
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful exchange the balance is rebound and the list reloaded from page one.
		if (Activity.RESULT_OK == resultCode && 100 == requestCode) {
			pageIndex = 1;
			boolean replaceOldData = true;
			requestPoints(replaceOldData);
			bindUserInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_point);

		loadingDialog = new LoadingDialog(this);

		pointLogs = new ArrayList<PointLog>();
		adapter = new PointLogAdapter(this, pointLogs);

		initTitleBar();
		initListView();
		// The first load starts at page 1 and appends to a list that is still empty, so nothing
		// needs clearing.
		requestPoints(false);
	}
}
