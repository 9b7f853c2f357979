/*
 * Shows paged education news in a pull-to-refresh list that can be pulled both ways. Pulling down
 * sets pageIndex back to 1 and loads with refresh true. Pulling up loads with refresh false and
 * leaves pageIndex as it is. Each request sends whatever pageIndex holds at that moment, and
 * EduListCallback gets the activity and the flag. A tap opens product items in the mall's product
 * screen, addressed by class name, and every other item in WebViewActivity.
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
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EduInfo;
import com.norvero.entity.EntryParamsBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育资讯: paged education news (pull down to refresh, up for the next page); an item opens its
 * page, or its product in the mall.
 */
public class DiscoveryEduActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	static final String TAG = DiscoveryEduActivity.class.getSimpleName();
	PullToRefreshListView listView;
	ToastHelper toaster;
	/**
	 * The page number sent with each request; it starts at 1, and onPullDownToRefresh sets it back
	 * to 1 before reloading.
	 */
	int pageIndex = 1;
	List<EduInfo> eduList = new ArrayList<EduInfo>();
	EduAdapter adapter;

	@Override
	protected String getPageName() {
		return getString(R.string.a_edu_info);
	}

	/**
	 * The request is the same whatever refresh is; the flag only goes on to EduListCallback.
	 */
	void loadEduInfo(boolean refresh) {
		String json = EntryParamsBuilder.getInstance(this).EduInfo(pageIndex);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, ApiUrls.getBaseUrl() + "A1051", params, new EduListCallback(this, refresh));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery_edu);
		toaster = new ToastHelper(this);
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.edu_info);
		titleView.setLeftListener(new DiscoveryEduCloseListener(this));
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH turns on pulling from the top and from the bottom, which call onPullDownToRefresh
		// and onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		// The empty view shows while eduList has no rows, for example before the first page
		// arrives.
		listView.setEmptyView(findViewById(R.id.empty_view));
		adapter = new EduAdapter();
		// The adapter and the click listener go on the inner ListView that the pull-to-refresh
		// wrapper holds.
		ListView actualListView = listView.getRefreshableView();
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(this);
		loadEduInfo(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		loadEduInfo(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageIndex is not changed here, so this sends the page number the field currently holds.
		loadEduInfo(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EduInfo info = (EduInfo) parent.getItemAtPosition(position);
		// Only TYPE_PRODUCT goes to the mall; every other type, unknown ones included, opens its
		// url.
		if (info.type == EduInfo.TYPE_PRODUCT) {
			Intent intent = new Intent();
			// The screen is addressed by package and class name, so no class reference is needed;
			// if no such activity exists, startActivity throws ActivityNotFoundException.
			intent.setClassName("com.norvero", "com.norvero.schoolmall.ProductDetailActivity");
			intent.putExtra("product_id", info.productId);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", info.url);
			intent.putExtra("title", info.title);
			startActivity(intent);
		}
	}

	/**
	 * Rows of education news: picture, title and time.
	 */
	class EduAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return eduList.size();
		}

		@Override
		public Object getItem(int position) {
			return eduList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows use the shared item_menu layout, with the same view ids that the
				// recommendation list fills.
				convertView = LayoutInflater.from(DiscoveryEduActivity.this).inflate(R.layout.item_menu, parent, false);
			}
			EduInfo item = eduList.get(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(item.lastUpdatedTime);
			// displayImage loads the picture asynchronously into the row's image view, so a
			// recycled row can show its old image until the new one arrives.
			ImageLoader.getInstance().displayImage(item.picture, (ImageView) convertView.findViewById(R.id.iv_picture));
			return convertView;
		}
	}
}
