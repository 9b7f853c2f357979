/*
 * Shows paged recommendations in a pull-to-refresh list that can be pulled both ways.
 * loadRecommends builds the request from EntryParamsBuilder with the current pageIndex. It hands
 * that same builder, the activity and the refresh flag to RecommendListCallback. Pulling down sets
 * pageIndex back to 1 and sends refresh true; pulling up sends refresh false and leaves pageIndex
 * unchanged. Tapping a row opens its url and title in WebViewActivity.
 */
package com.norvero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.WebViewActivity;
import com.common.base.BaseActivity;
import com.common.widget.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.entity.RecommendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单: paged recommendations (pull down to refresh, up for the next page); an item opens its page.
 */
public class DiscoveryRecActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	static final String TAG = DiscoveryRecActivity.class.getSimpleName();
	PullToRefreshListView listView;
	/**
	 * The page number for the next request, starting at 1; only onPullDownToRefresh sets it in
	 * this class, always back to 1.
	 */
	int pageIndex = 1;
	List<RecommendInfo> recommendList = new ArrayList<RecommendInfo>();
	RecommendAdapter adapter;

	@Override
	protected String getPageName() {
		return getString(R.string.a_recommend);
	}

	void loadRecommends(boolean refresh) {
		// The builder is fetched once and used twice: it builds the request and is passed on to
		// the reply callback.
		EntryParamsBuilder builder = EntryParamsBuilder.getInstance(this);
		String json = builder.RecommendInfo(pageIndex);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		// A cache expiry of 0 is set just before, so every page comes from the server.
		http.send(HttpRequest.HttpMethod.GET, ApiUrls.getBaseUrl() + "A1023", params,
				new RecommendListCallback(this, builder, refresh));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery_rec);
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.recommend);
		titleView.setLeftListener(new DiscoveryRecCloseListener(this));
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		// The empty view stays visible while recommendList is empty, such as before the first
		// reply.
		listView.setEmptyView(findViewById(R.id.empty_view));
		adapter = new RecommendAdapter();
		// The adapter and the click listener are set on the inner ListView, not on the
		// pull-to-refresh wrapper.
		ListView actualListView = listView.getRefreshableView();
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(this);
		// The first load always sends refresh true with pageIndex at its start value of 1.
		loadRecommends(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		loadRecommends(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up does not change pageIndex here, so the request carries the field's current
		// value.
		loadRecommends(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through RecommendAdapter.getItem, so the row maps to the
		// recommendList element at that position.
		RecommendInfo info = (RecommendInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", info.getUrl());
		intent.putExtra("title", info.getTitle());
		startActivity(intent);
	}

	/**
	 * Rows of recommendations: picture, title and time.
	 */
	class RecommendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return recommendList.size();
		}

		@Override
		public Object getItem(int position) {
			return recommendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused; title, time and picture are all set again below, so no
				// stale values remain.
				convertView = LayoutInflater.from(DiscoveryRecActivity.this).inflate(R.layout.item_menu, parent, false);
			}
			RecommendInfo item = recommendList.get(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getLastUpdatedTime());
			// The picture URL is loaded asynchronously by ImageLoader into the row's image view.
			ImageLoader.getInstance().displayImage(item.getPicture(), (ImageView) convertView.findViewById(R.id.iv_picture));
			return convertView;
		}
	}
}
