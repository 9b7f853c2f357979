/*
 * Fragment listing either the inbox or the sent box, chosen by the "type" argument: 0 for inbox,
 * any other value for sent mail. loadData picks the parameter builder method and endpoint for that
 * box and sends a GET whose reply goes to MailBoxCallback with this fragment and a refresh flag.
 * Tapping a row opens MailDetailActivity for a result, and onActivityResult passes the returned
 * operation to the adapter without a new request. Pull-down and reload restart at page 1 with the
 * refresh flag set; pull-up and the first load after view creation send it unset.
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
import com.common.util.CommonUtils;
import com.common.util.Logger;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.AppResourceIds;
import com.norvero.schoolinfo.MailDetailActivity;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.entity.Mail;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.MailListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MailBoxFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	static final String TAG = MailBoxFragment.class.getSimpleName();

	/** 0：收件箱  其它：发件箱  */
	private int mailType = 0;

	PullToRefreshListView listView;
	/** 适配器对象 */
	MailListAdapter adapter;
	/** 数据列表 */
	List<Mail> mails = new ArrayList<Mail>();

	private ToastHelper progressDialog;
	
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
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);

		ListView actualListView = listView.getRefreshableView();

		Logger.debug(TAG, "actualListView.getDividerHeight()=" + actualListView.getDividerHeight());

		adapter = new MailListAdapter(getActivity(), mails);
		// The unread dot is shown only in the inbox, mailType 0.
		adapter.setShowUnreadDot(mailType == 0 ? true : false);
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(this);
	}

	/**
	 * <p>Title: loadData</>
	 * <p>Description:加载数据 </p>
	 * @param isRefresh
	 */
	private void loadData(final boolean isRefresh) {
		// The two boxes differ in builder method and in the endpoint suffix appended to the base
		// address from AppPrefs; both send the current page.
		InfoParamsBuilder infoParams = InfoParamsBuilder.getInstance(getActivity());
		String params;
		String url;
		// 收件箱、已发送
		if (mailType == 0) {
			params = infoParams.inMail("1", page);
			url = AppPrefs.getDefaultValue() + "A1004";
		} else {
			params = infoParams.outMail("1", page);
			url = AppPrefs.getDefaultValue() + "A1005";
		}
		RequestParams paramsObj = new RequestParams();
		paramsObj.addQueryStringParameter("json", params);

		Logger.debug(TAG, "url=" + url);
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 keeps a cached reply from being reused, so switching pages or
		// refreshing fetches fresh data.
		http.configCurrentHttpCacheExpiry(0);
		// send returns at once and the reply arrives later through the callback, which is given
		// this fragment and the isRefresh flag.
		http.send(HttpRequest.HttpMethod.GET, url, paramsObj, new MailBoxCallback(this, isRefresh));
	}

	private void doNothing() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resetting page before loadData makes the pull-down request ask for the first page with
		// the refresh flag set.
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

	public void dismissLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled, and request code 100 matches the one used when the
		// detail screen is opened from onItemClick.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data != null) {
					// A missing operation_type defaults to Mail.OPER_TYPE_VIEW; the operation and
					// mail id go to the adapter, so the row changes without reloading the list.
					int operation = data.getIntExtra("operation_type", Mail.OPER_TYPE_VIEW);
					String mailId = data.getStringExtra("mail_id");
					adapter.updateMailStatus(operation, mailId);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ToastHelper(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		setSyncEnabled(false);
		// Without arguments, or without the "type" key, mailType stays 0 and the inbox is shown.
		Bundle bundle = getArguments();
		if (bundle != null) {
			// 0：收件箱  ,其它：发件箱
			mailType = bundle.getInt("type", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResourceIds.LayoutIds.fragment_mail_box, container, false);
		new NetworkUtil();
		// When offline the loading dialog is dismissed and an error toast appears, yet the list is
		// still built and the first load still runs from onViewCreated.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			dismissLoadingDialog();
			progressDialog.show(AppResourceIds.StringIds.error_network);
		}
		initView(view);
		doNothing();
		return view;
	}

	/**
	 * The fast-click guard stops a quick double tap from opening the detail screen twice; the box
	 * type and the isRepeal result travel with the mail id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 防快速重复点击
		if (!CommonUtils.isFastClick()) {
			Mail mail = (Mail) parent.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(), MailDetailActivity.class);
			intent.putExtra("mail_id", mail.mailId);
			intent.putExtra("type", mailType);
			intent.putExtra("is_repealed", mail.isRepeal());
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData(false);
	}

	/**
	 * Lets other code restart the list: page goes back to 1 and the request is sent with the
	 * refresh flag set.
	 */
	public void reload() {
		page = 1;
		loadData(true);
	}
}
