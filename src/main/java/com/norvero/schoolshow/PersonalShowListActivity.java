/*
 * Shows one user's posts in a pull-to-refresh list under a header with that user's avatar and
 * name. It is launched through start(), and onCreate reads those extras back before it builds the
 * adapter, the title bar and the list, then requests the first page. A pull-down sets page to 1
 * and requests with refresh=true. A pull-up requests with refresh=false. The flag travels with
 * PersonalShowCallback, and parseShows merges a JSON page into the shows list that the adapter
 * displays.
 */
package com.norvero.schoolshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.util.ToastHelper;
import com.common.widget.view.CircleImageView;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolshow.entity.Show;
import com.norvero.schoolshow.entity.ShowParamsBuilder;
import com.norvero.schoolshow.show.widget.ShowListAdapter;
import com.norvero.schoolshow.url.UrlBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PersonalShowListActivity extends BaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	static final String TAG = PersonalShowListActivity.class.getSimpleName();

	/**
	 * 当前页
	 */
	int page = 1;

	/**
	 * Id of the viewed user. It is read from the user_id extra, compared with the logged-in user
	 * to pick the title, passed to the adapter and sent in every list request.
	 */
	String userId;

	private String userName;

	private String avatarUrl;

	private ToastHelper toaster;

	/**
	 * Package-visible and set to null in onDestroy.
	 */
	PullToRefreshListView listView;

	/**
	 * The same list instance is handed to the adapter, so parseShows changes it in place and then
	 * calls notifyDataSetChanged instead of giving the adapter a new list.
	 */
	private List<Show> shows;

	private ShowListAdapter adapter;

	private DisplayImageOptions imageOptions;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The three extra keys must match the ones onCreate reads.
	 */
	public static void start(Context context, String userId, String userName,
			String userAvatar) {
		Intent starter = new Intent(context, PersonalShowListActivity.class);
		starter.putExtra("user_id", userId);
		starter.putExtra("user_name", userName);
		starter.putExtra("user_avatar", userAvatar);
		context.startActivity(starter);
	}

	/**
	 * A null array changes nothing, nor does an empty one when loading more; an empty refresh
	 * empties the list.
	 */
	final void parseShows(JSONArray array, boolean refresh) {

		if (array != null && (refresh || array.length() > 0)) {
			Gson gson = new Gson();

			// The Type taken from this token is passed to fromJson as the target type, so the
			// result is typed as a List of Show.
			ShowListTypeToken typeToken = new ShowListTypeToken(this);

			Type type = typeToken.getType();

			List<Show> incomeList = gson.fromJson(array.toString(), type);

			// A refresh clears the list, then appends the page.
			if (refresh) {
				shows.clear();
				adapter.notifyDataSetChanged();
			}

			shows.addAll(incomeList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化title bar
	 */
	private void initTitleView() {
		CUser admin = CUser.getCurrentUser();
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		// 将当前登录用户的id 和查看的用户id做比较， 如果相同，那么显示个人主页标题
		if (admin.userId.equals(userId)) {
			titleView.setTitle(R.string.personalPage);
		} else {
			titleView.setTitle(userName);// 否则显示相应用户的名字
		}
		titleView.setLeftListener(new FinishClickListener(this));
	}

	private void requestShows(final boolean refresh) {

		// The request JSON is built from the literal type "P", the viewed user's id and the
		// current page.
		String json = ShowParamsBuilder.getInstance(this).showList("P", userId,
				page);

		RequestParams params = new RequestParams();

		params.addQueryStringParameter("json", json);

		String url = UrlBuilder.getBaseUrl() + "A1024";

		HttpUtils httpUtils = new HttpUtils();

		// 不缓存请求到的数据
		httpUtils.configCurrentHttpCacheExpiry(0);

		// The refresh flag goes to the response handler along with the activity.
		PersonalShowCallback callback = new PersonalShowCallback(this, refresh);

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url,
				params, callback);

		// Hands the request handle to the base activity.
		addHttpHandler(handler);
	}

	private void initListView() {

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// create header
		final View header1 = View.inflate(this, R.layout.header_of_show, null);

		CircleImageView imageAvatar = (CircleImageView) header1
				.findViewById(R.id.iv_avatar);

		TextView uname = (TextView) header1.findViewById(R.id.tv_user_name);

		uname.setText(userName);

		imageAvatar.setOnClickListener(new PersonalCardClickListener(this));

		final View bgLayout = (View) header1.findViewById(R.id.layout_bg);

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		int width = metrics.widthPixels;

		// The background is given a 16:5 ratio from the screen width using integer division. For
		// example, a width of 1080 gives 5400 / 16 = 337.
		int height = (width * 5) / 16;

		ViewGroup.LayoutParams lp = bgLayout.getLayoutParams();

		lp.width = width;

		lp.height = height;

		bgLayout.setLayoutParams(lp);

		imageLoader.displayImage(avatarUrl, imageAvatar, imageOptions, null,
				null);

		listView.setOnRefreshListener(this);

		// BOTH enables pulling in both directions, so either onPullDownToRefresh or
		// onPullUpToRefresh can fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		ListView showListView = listView.getRefreshableView();

		showListView.setFooterDividersEnabled(false);

		// 给ListView 添加头部View
		showListView.addHeaderView(header1);

		showListView.setAdapter(adapter);

		showListView.setOnScrollListener(new ImageScrollListener(this));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// 更新最后更新的时间，并且显示到header 上面
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// 下拉的时候将page 设置为1， 重新刷新数据
		page = 1;

		requestShows(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// 更新最后更新的时间，并且显示到header 上面
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Loads more with refresh=false, so parseShows appends instead of clearing the list first.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		requestShows(false);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_show_personal);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_show_list);

		// The default avatar is shown while loading, for an empty URI and on failure. Neither
		// memory nor disk caching is used, and bitmaps are decoded as RGB_565.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		Intent starter = getIntent();

		userId = starter.getStringExtra("user_id");

		userName = starter.getStringExtra("user_name");

		avatarUrl = starter.getStringExtra("user_avatar");

		toaster = new ToastHelper(this);

		shows = new ArrayList<Show>();

		adapter = new ShowListAdapter(this, shows);
		// The adapter is set to read-only and given the viewed user's id, not the logged-in
		// user's.
		adapter.setReadOnly(true);
		adapter.setCurrentUserId(userId);
		adapter.setFragmentManager(getSupportFragmentManager());

		initTitleView();

		initListView();

		// The first load uses page 1 with refresh=false, which appends to the still-empty list.
		requestShows(false);
	}

	@Override
	protected void onDestroy() {
		listView = null;
		adapter = null;
		shows.clear();
		shows = null;
		System.gc();
		super.onDestroy();
	}
}
