/*
 * Fragment listing recipients who have or have not read one mail, chosen by the mail_id and
 * read_type arguments; rows here do not respond to taps. loadData sends a GET with JSON parameters
 * and passes the reply to MailReadingCallback together with this fragment and a refresh flag.
 * handleResponse reports the three counts to a host implementing MailReadCountListener, then keeps
 * the read or unread list according to read_type. The first page loads once the view exists,
 * pull-down resets page to 1 with the refresh flag set, and pull-up requests without it.
 */
package com.norvero.schoolinfo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.norvero.schoolinfo.entity.MailReader;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.MailReaderAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailReadingDetailFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Implemented by the host activity to receive total, read and unread counts whenever a
	 * response is handled.
	 */
	public interface MailReadCountListener {
		void onCountsLoaded(int total, int readedCount, int unreadCount);
	}

	static final String TAG = MailReadingDetailFragment.class.getSimpleName();

	private String mailId;
	private String readType;

	/** 数据列表 */
	private List<MailReader> readers = new ArrayList<MailReader>();
	/** 基础信息列表适配器 */
	private MailReaderAdapter adapter = null;

	PullToRefreshListView listView;

	ToastHelper progressDialog;

	LoadingDialog loadingDialog;

	/** 页数，默认初始为1 */
	int page = 1;

	private void initView(View view) {
		listView = (PullToRefreshListView) view.findViewById(AppResourceIds.ViewIds.pull_refresh_list);
		TextView emptyView = (TextView) view.findViewById(AppResourceIds.ViewIds.empty_view);

		listView.setOnRefreshListener(this);
		// BOTH enables both gestures, which arrive at onPullDownToRefresh and onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);

		ListView actualListView = listView.getRefreshableView();

		Logger.debug(TAG, "actualListView.getDividerHeight()=" + actualListView.getDividerHeight());

		adapter = new MailReaderAdapter(getActivity(), readers);
		// Reply information is shown only for the read list, readType "1"; onCreate must have set
		// readType before the view is built.
		adapter.setShowReplyInfo(readType.equals("1") ? true : false);
		actualListView.setAdapter(adapter);
	}

	final void handleResponse(JSONObject data, boolean isRefresh) throws JSONException {
		// getInt throws JSONException when any count is missing, so the counts are required; the
		// read and unread arrays are optional and become empty lists when absent.
		int total = data.getInt("total");
		int readedCount = data.getInt("readNum");
		int unreadCount = data.getInt("unreadNum");

		if (countListener != null)
			countListener.onCountsLoaded(total, readedCount, unreadCount);

		JSONArray readArray = data.optJSONArray("readList");
		JSONArray unreadArray = data.optJSONArray("unreadList");

		// The type token gives Gson the generic element type needed to build a List of MailReader.
		Type type = new MailReaderListTypeToken(this).getType();
		Gson gson = new Gson();

		List<MailReader> readed;
		List<MailReader> unread;

		if (readArray != null) {
			String json = readArray.toString();
			readed = gson.fromJson(json, type);
		} else {
			readed = new ArrayList<MailReader>();
		}

		if (unreadArray != null) {
			String json = unreadArray.toString();
			unread = gson.fromJson(json, type);
		} else {
			unread = new ArrayList<MailReader>();
		}

		// 刷新模式下要先清空原有数据
		if (isRefresh) {
			readers.clear();
			adapter.notifyDataSetChanged();
		}

		// 已读未读的数据加载到读列表里
		if (readType.equals("1"))
			readers.addAll(readed);
		else
			readers.addAll(unread);

		// Only one parsed list is kept: readList for readType "1", unreadList for any other value;
		// without the refresh flag it is appended after the existing rows.
		adapter.notifyDataSetChanged();
	}

	private void loadData(final boolean isRefresh) {
		InfoParamsBuilder infoParams = InfoParamsBuilder.getInstance(getActivity());
		// Parameters combine mailId, readType and page; pull-up sends whatever page currently
		// holds, while pull-down resets it to 1 first.
		String params = infoParams.mailReadDetail(mailId, readType, page);
		String url = AppPrefs.getDefaultValue() + "A1007";
		RequestParams paramsObj = new RequestParams();
		paramsObj.addQueryStringParameter("json", params);

		Logger.debug(TAG, "url=" + url);
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 stops a cached reply from being reused, so every refresh reaches the
		// server.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, paramsObj, new MailReadingCallback(this, isRefresh));
	}

	final void dismissLoadingDialog() {
		// Checking isShowing leaves a dialog that was never shown alone.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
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

	private MailReadCountListener countListener;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// countListener stays null when the host does not implement MailReadCountListener, and
		// counts then go unreported; onAttach runs before onCreate and any load.
		if (activity != null && activity instanceof MailReadCountListener) {
			countListener = (MailReadCountListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSyncEnabled(false);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getString returns null for a missing key, so both fields stay null unless the
			// caller supplies them.
			mailId = bundle.getString("mail_id");
			readType = bundle.getString("read_type");
		}
		progressDialog = new ToastHelper(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppResourceIds.LayoutIds.fragment_mail_reading_detail, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load uses page 1 without the refresh flag, adding to the empty list; initView
		// has already created the adapter.
		loadData(false);
	}
}
