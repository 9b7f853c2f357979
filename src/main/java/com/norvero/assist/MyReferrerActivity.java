/*
 * Lists the user's referrals from the A1066 endpoint in a pull-to-refresh list, with primary and
 * secondary counts shown above it. onCreate builds the shared referrers list and its adapter
 * before wiring the views, then requests the first page. Each request gives a MyReferrerCallback
 * the activity and a replace flag. loadReferrers writes both counts with the number enlarged, then
 * parses the "list" array into Referrer rows. Tapping a row opens MySubReferrerActivity for that
 * referrer's user id.
 */
package com.norvero.assist;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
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
import com.norvero.assist.adapter.ReferrerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推荐人
 */
public class MyReferrerActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	static final String logTag = MyReferrerActivity.class.getSimpleName();

	/**
	 * Page number sent with each request; pull-down resets it to 1, and pull-up sends it
	 * unchanged.
	 */
	int pageIndex = 1;
	PullToRefreshListView listView;
	LoadingDialog loadingDialog;
	private List<Referrer> referrers;
	private ReferrerAdapter adapter;
	private TextView primaryCountView;
	private TextView secondaryCountView;

	/**
	 * Updates the two count views on every call, even when the list array turns out empty, and
	 * only then touches the rows. A missing "list" key makes getJSONArray throw JSONException to
	 * the caller after the counts are already shown. If replaceOldData is set, the old rows are
	 * cleared first; otherwise the page is appended.
	 */
	final void loadReferrers(JSONObject content, boolean replaceOldData)
			throws JSONException {
		String primaryFormat = getString(R.string.format_primary_referrer);
		String firCount = content.optString("firCount");
		// The enlarged span covers the first firCount.length() characters of the formatted text,
		// so it falls on the count only when the format string begins with it. For firCount "12"
		// the span covers characters 0 to 2.
		int firCountStart = firCount.length();
		String primaryString = String.format(primaryFormat, firCount);

		SpannableStringBuilder style = new SpannableStringBuilder(
				primaryString);
		// Size 36 is in density-independent pixels, because the second argument marks the size as
		// dip.
		style.setSpan(new AbsoluteSizeSpan(36, true), 0, firCountStart,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		primaryCountView.setText(style);

		String secondaryFormat = getString(R.string.format_secondary_referrer);
		String secCount = content.optString("secCount");
		// The same first-characters rule applies to the secondary count and its format string.
		int secCountStart = secCount.length();
		String secondaryString = String.format(secondaryFormat, secCount);
		SpannableStringBuilder builder = new SpannableStringBuilder(
				secondaryString);
		builder.setSpan(new AbsoluteSizeSpan(36, true), 0, secCountStart,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		secondaryCountView.setText(builder);

		JSONArray jsonArray = content.getJSONArray("list");
		if (null == jsonArray || 0 == jsonArray.length())
			return;

		Gson gson = new Gson();
		// The type token gives Gson the element type of the list, which erasure would otherwise
		// lose.
		Type listType = new ReferrerListTypeToken(this).getType();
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
		titleBar.setTitle(R.string.recommended_person);
		titleBar.setLeftListener(new MyReferrerCloseListener(this));
	}

	/**
	 * Passes an empty string where MySubReferrerActivity passes a user id, so both screens share
	 * the A1066 endpoint and differ only in that argument and in pageIndex.
	 */
	private void requestReferrers(final boolean replaceOldData) {
		String json = AssistParamsBuilder.getInstance(this).loadReferrer("",
				pageIndex);
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("json", json);

		String url = ApiUrls.getBaseUrl() + "A1066";
		HttpUtils request = new HttpUtils();
		// A zero expiry keeps a repeated GET from being answered out of the HTTP cache.
		request.configCurrentHttpCacheExpiry(0); // 设置缓存

		MyReferrerCallback callback = new MyReferrerCallback(this, replaceOldData);
		addHttpHandler(request.send(HttpRequest.HttpMethod.GET, url, rp, callback));
	}

	/**
	 * Needs the adapter built in onCreate. The two count views are looked up here so that
	 * loadReferrers can write to them later.
	 */
	private void initViews() {
		primaryCountView = (TextView) findViewById(R.id.tv_primary_referrer);
		secondaryCountView = (TextView) findViewById(R.id.tv_secondary_referrer);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		TextView emptyView = (TextView) findViewById(R.id.empty_view);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);

		ListView actualListView = listView.getRefreshableView();
		actualListView.setOnItemClickListener(this);
		actualListView.setAdapter(adapter);
		actualListView.setFooterDividersEnabled(true);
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

		// Pull-down always starts again from page 1 and replaces the rows.
		pageIndex = 1;
		boolean replaceOldData = true;
		requestReferrers(replaceOldData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Pull-up keeps pageIndex as it is and appends.
		boolean replaceOldData = false;
		requestReferrers(replaceOldData);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_recommended_person);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_referrer);

		loadingDialog = new LoadingDialog(this);

		referrers = new ArrayList<Referrer>();
		adapter = new ReferrerAdapter(this, referrers);

		initTitleBar();
		initViews();
		// The first page appends to the empty list, so no clearing is needed.
		requestReferrers(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Asks the list view for the item instead of indexing referrers directly, so any header
		// rows the pull-to-refresh list adds do not shift the position.
		Referrer item = (Referrer) parent.getItemAtPosition(position);

		Intent intent = new Intent(this, MySubReferrerActivity.class);
		// The referrer's userId travels as "user_id", the key MySubReferrerActivity reads in
		// onCreate.
		intent.putExtra("user_id", item.userId);
		startActivity(intent);
	}
}
