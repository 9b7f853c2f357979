/*
 * Shows a paged, pull-to-refresh list of shows beneath a header with the current user's name and
 * avatar. requestShows sends the show type and current page as a GET. ShowListRequestCallback
 * advances page on success and passes the list to updateShowList, which appends to the shared
 * shows list, or replaces it on refresh, for ShowListAdapter to render. Pulling down and reload
 * restart at page 1 and replace the list; the first load and pulling up append. onDestroy nulls
 * refreshListView, which the callback checks to skip UI work once the fragment is gone.
 */
package com.norvero.schoolshow.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.CircleImageView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolshow.AppResources;
import com.norvero.schoolshow.entity.Show;
import com.norvero.schoolshow.entity.ShowParamsBuilder;
import com.norvero.schoolshow.show.widget.ShowListAdapter;
import com.norvero.schoolshow.url.UrlBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ShowListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	static final String TAG = ShowListFragment.class.getSimpleName();
	private LoadingDialog loadingDialog;
	/**
	 * Package-visible because ShowListRequestCallback ends the refresh animation through it; it is
	 * set to null in onDestroy to signal that the fragment is gone.
	 */
	PullToRefreshListView refreshListView;
	ToastHelper messageHelper;
	/**
	 * The next page to request. It starts at 1 and is incremented by the callback after each
	 * successful response, so after the first load it is 2 and a pull-up asks for page 2.
	 */
	int page = 1;
	private ShowListAdapter showAdapter;

	private List<Show> shows;
	/**
	 * Read from the "type" argument; an empty value means all shows, which getPageName relies on.
	 */
	private String showType = "";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions avatarOptions;
	private CircleImageView avatarView;

	private void initViews(View parent) {
		refreshListView = (PullToRefreshListView) parent.findViewById(AppResources.Id.pull_refresh_list);
		View headerView = View.inflate(getActivity(), AppResources.Layout.header_of_show, null);
		TextView nameView = (TextView) headerView.findViewById(AppResources.Id.tv_user_name);
		avatarView = (CircleImageView) headerView.findViewById(AppResources.Id.iv_avatar);
		CUser user = CUser.getCurrentUser();
		nameView.setText(user.name);
		avatarView.setOnClickListener(new AvatarClickListener(this));
		loadAvatar();
		View layoutBg = headerView.findViewById(AppResources.Id.layout_bg);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// Keeps the header background at a 16:5 ratio to the screen width, using integer division;
		// for example, a 1080-pixel width gives 1080*5/16 = 337 pixels.
		int viewHeight = screenWidth * 5 / 16;
		ViewGroup.LayoutParams params = layoutBg.getLayoutParams();
		params.width = screenWidth;
		params.height = viewHeight;
		layoutBg.setLayoutParams(params);

		refreshListView.setOnRefreshListener(this);
		// BOTH enables pull-down for a fresh first page and pull-up for the next page, matching
		// the two OnRefreshListener2 callbacks.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView realListView = refreshListView.getRefreshableView();
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		realListView.addHeaderView(headerView);
		realListView.setAdapter(showAdapter);
		realListView.setHeaderDividersEnabled(false);
		realListView.setFooterDividersEnabled(false);
		realListView.setOnItemClickListener(this);
		// Pauses image loading during scrolls to keep the list smooth.
		realListView.setOnScrollListener(new ScrollPauseListener(this));

	}

	final void updateShowList(JSONArray showArray, boolean isRefresh) {
		// A null array is ignored. An empty array is applied only on refresh, where it clears the
		// list; an empty page while loading more changes nothing.
		if (showArray != null && (isRefresh || showArray.length() > 0)) {
			Gson gson = new Gson();
			Type type = new ShowListTypeToken(this).getType();
			List<Show> tempShows = gson.fromJson(showArray.toString(), type);
			
			if (isRefresh) {
				// On refresh the old items are discarded before the new page is added, so a
				// pull-down never shows stale and fresh items together.
				shows.clear();
				showAdapter.notifyDataSetChanged();
			}
			shows.addAll(tempShows);
			showAdapter.notifyDataSetChanged();
		}
	} 

	private void requestShows(boolean isRefresh) {
		// The current page is read at send time, so callers must set page before calling; the
		// empty second argument is passed through as-is.
		String json = ShowParamsBuilder.getInstance(getActivity()).showList(showType, "", page);

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		String url = UrlBuilder.getBaseUrl() + "";

		HttpUtils utils = new HttpUtils();
		// A cache expiry of 0 stops the GET from reusing a cached response, so each refresh or
		// page request reaches the server.
		utils.configCurrentHttpCacheExpiry(0);
		addHttpHandler(utils.send(HttpRequest.HttpMethod.GET, url, params, new ShowListRequestCallback(this, isRefresh)));
	}

	private void loadAvatar() {
		CUser user = CUser.getCurrentUser();
		imageLoader.displayImage(user.getPortraitUrl(), avatarView, avatarOptions, null, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Resetting to 1 before requesting makes the pull-down fetch the first page, which then
		// replaces the list because isRefresh is true.
		page = 1;
		requestShows(true);
		// The avatar is reloaded as well, so a changed portrait appears after a pull-down.
		loadAvatar();
	}

	
	@Override
	protected String getPageName() {
		// Returns the "all shows" page name when showType is empty and the class page name
		// otherwise.
		return "".equals(showType)?getString(AppResources.StringRes.a_show_all):getString(AppResources.StringRes.a_show_class);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Uses the page the last success left behind, and appends rather than replaces.
		requestShows(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The avatar is cached neither in memory nor on disk, so each loadAvatar call fetches the
		// current portrait. The default avatar covers the loading, empty-URL and failure cases.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(AppResources.Drawable.default_avatar)
				.showImageForEmptyUri(AppResources.Drawable.default_avatar)
				.showImageOnFail(AppResources.Drawable.default_avatar).cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		Bundle bundle = getArguments();
		if (bundle != null) {
			showType = bundle.getString("type");
		}
		
		messageHelper = new ToastHelper(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		shows = new ArrayList<Show>();
		showAdapter = new ShowListAdapter(getActivity(), shows);
		// The child fragment manager lets the adapter show dialogs owned by this fragment.
		showAdapter.setReadOnly(false);
		showAdapter.setFragmentManager(getChildFragmentManager());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.Layout.fragment_show_list, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load uses page 1 and appends to the still-empty list; on success page becomes
		// 2.
		requestShows(false);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "onDestroy onDestroy onDestroy");
		// Callbacks that arrive later see this null and skip their UI work instead of touching a
		// destroyed view.
		refreshListView = null;
		showAdapter = null;
		shows.clear();
		System.gc();
	}

	/**
	 * Same effect as a pull-down without the label and avatar update: restart at page 1 and
	 * replace the list.
	 */
	public void reload() {
		page = 1;
		requestShows(true);
	}
}
