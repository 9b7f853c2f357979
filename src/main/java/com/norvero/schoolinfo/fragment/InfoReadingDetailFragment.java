/*
 * Fragment showing which recipients have or have not read one mail, chosen by the mail_id and
 * read_type arguments. loadData sends a GET carrying JSON parameters and hands the reply to
 * ReadingDetailCallback along with this fragment and a refresh flag. handleResponse takes a
 * response object, reports its three counts to a host activity that implements ReadCountListener,
 * and keeps either the read or the unread list according to read_type. The first page loads once
 * the view exists; pull-down resets page to 1 and sets the refresh flag, and pull-up requests
 * without it.
 */
package com.norvero.schoolinfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.AppResourceIds;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.entity.InfoReader;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.InfoReaderAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoReadingDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Implemented by the host activity to receive the total, read and unread counts each time a
	 * response is handled.
	 */
	public interface ReadCountListener {
		void onCountsLoaded(int total, int readedCount, int unreadCount);
	}

	static final String TAG = InfoReadingDetailFragment.class.getSimpleName();

	/** 信件id */
	private String mailId;
	/** 获取信件阅读状态，1：已读 */
	private String readType;

	/** 数据列表 */
	private List<InfoReader> readers = new ArrayList<InfoReader>();
	/** 基础信息列表适配器 */
	private InfoReaderAdapter adapter = null;

	PullToRefreshListView listView;

	ToastHelper toaster;

	LoadingDialog loadingDialog;

	/** 页数，默认初始为1 */
	int page = 1;

	/**
	 * 初始化用户界面
	 *
	 * @param view
	 *            布局文件根视图
	 */
	private void initView(View view) {
		listView = (PullToRefreshListView) view.findViewById(AppResourceIds.ViewIds.pull_refresh_list);
		TextView emptyView = (TextView) view.findViewById(AppResourceIds.ViewIds.empty_view);

		listView.setOnRefreshListener(this);
		// BOTH enables the pull-down and pull-up gestures, which arrive at onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);

		// The adapter and click listener go on the wrapped ListView, not on the pull-to-refresh
		// container.
		ListView actualListView = listView.getRefreshableView();

		Logger.debug(TAG, "actualListView.getDividerHeight()=" + actualListView.getDividerHeight());

		adapter = new InfoReaderAdapter(getActivity(), readers);
		// Reply details are shown only when this list holds readers, readType "1"; onCreate must
		// set readType before this runs.
		adapter.setShowReply(readType.equals("1") ? true : false);
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(this);
	}

	/**
	 * <p>Title: handleResponse</>
	 * <p>Description:解析数据 </p>
	 * @param responseObject
	 * @throws JSONException
	 */
	final void handleResponse(JSONObject responseObject, boolean isRefresh) throws JSONException {
		// getInt throws JSONException when a count is missing, so all three counts are required,
		// while the two lists below are optional and default to empty.
		int total = responseObject.getInt("total");
		int readedCount = responseObject.getInt("readNum");
		int unreadCount = responseObject.getInt("unreadNum");

		if (countListener != null)
			countListener.onCountsLoaded(total, readedCount, unreadCount);

		JSONArray readedArray = responseObject.optJSONArray("readList");
		JSONArray unreadArray = responseObject.optJSONArray("unreadList");

		// The type token supplies the generic element type Gson needs to build a List of
		// InfoReader.
		Type type = new InfoReaderListTypeToken(this).getType();
		Gson gson = new Gson();

		List<InfoReader> readed;
		List<InfoReader> unread;

		if (readedArray != null) {
			String json = readedArray.toString();
			readed = gson.fromJson(json, type);
		} else {
			readed = new ArrayList<InfoReader>();
		}

		if (unreadArray != null) {
			String json = unreadArray.toString();
			unread = gson.fromJson(json, type);
		} else {
			unread = new ArrayList<InfoReader>();
		}

		// With the refresh flag the old rows are dropped first, so the new page replaces them;
		// without it the page is appended after the existing rows.
		if (isRefresh) {
			readers.clear();
			adapter.notifyDataSetChanged();
		}

		// 已读未读的数据加载到读列表里
		if (readType.equals("1"))
			readers.addAll(readed);
		else
			readers.addAll(unread);

		// Both lists are parsed but only one is kept: readList when readType is "1", unreadList
		// for any other value.
		adapter.notifyDataSetChanged();
	}

	/**
	 * <p>Title: loadData</>
	 * <p>Description:加载数据 </p>
	 * @param isRefresh
	 */
	private void loadData(final boolean isRefresh) {
		// Parameters combine mailId, readType and page; pull-up sends whatever page currently
		// holds, while pull-down resets it to 1 first.
		String params = InfoParamsBuilder.getInstance(getActivity()).mailReadDetail(mailId,
				readType, page);
		String url = AppPrefs.getDefaultValue() + "A1007";
		RequestParams paramsObj = new RequestParams();
		paramsObj.addQueryStringParameter("json", params);

		Logger.debug(TAG, "url=" + url);
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 stops the HTTP helper from answering this GET from a cached reply,
		// so each load fetches fresh data.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, paramsObj, new ReadingDetailCallback(this,
				isRefresh));
	}

	final void dismissLoadingDialog() {
		// Checking isShowing leaves a dialog that was never shown alone.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The current time, with abbreviated date and time, becomes the last-updated label in the
		// pull header.
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		page = 1;
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadData(false);
	}

	private ReadCountListener countListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// countListener stays null when the host does not implement ReadCountListener, and counts
		// are then not reported; onAttach runs before onCreate and any load.
		if (activity != null && activity instanceof ReadCountListener) {
			countListener = (ReadCountListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSyncEnabled(false);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getString returns null for a missing key, so mailId and readType stay null
			// unless the caller supplies both.
			mailId = bundle.getString("mail_id");
			readType = bundle.getString("read_type");
		}
		toaster = new ToastHelper(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppResourceIds.LayoutIds.fragment_info_reading_detail, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InfoReader reader = (InfoReader) parent.getItemAtPosition(position);
		Intent intent = new Intent();
        intent.setClassName("com.norvero", "com.norvero.schoollink.PersonalCardActivity");
        intent.putExtra("user_id", reader.userId);
        startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load uses page 1 without the refresh flag, adding to the still empty list;
		// initView has already run, so the adapter exists.
		loadData(false);
	}

}
