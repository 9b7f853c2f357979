package com.norvero.schoolinfo;

import com.norvero.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.common.util.Logger;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.entity.Info;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.widget.InteractionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	static final String TAG = InfoActivity.class.getSimpleName();
	private ToastHelper toaster;
	LoadingDialog loadingDialog;
	PullToRefreshListView listView;
	InteractionListAdapter infoAdapter;
	List<Info> infos = new ArrayList<Info>();
	int page = 1;

	private void loadInfos(boolean refresh) {
		String json = "";
		CUser user = CUser.getCurrentUser();
		InfoParamsBuilder builder = InfoParamsBuilder.getInstance(this);
		String url = "";

		if (user.authorityType == CUser.STUDENT) {
			json = builder.inMail("2", page);
			url = AppPrefs.getDefaultValue() + "A1004";
		} else {
			json = builder.outMail("2", page);
			url = AppPrefs.getDefaultValue() + "A1005";
		}

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		Logger.debug(TAG, "url=" + url);

		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, url, params, new InfoListLoadCallback(this, refresh));
	}

	private void initTitleBar() {
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.school_interaction);

		CUser user = CUser.getCurrentUser();
		if (user.authorityType >= CUser.TEACHER) {
			titleView.setRightVisibility(View.VISIBLE);
		} else {
			titleView.setRightVisibility(View.INVISIBLE);
		}
		titleView.setRightDrawable(R.drawable.icon_release);
		titleView.setLeftListener(new CloseInfoListener(this));
		titleView.setRightListener(new SendInfoListener(this));
	}

	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		TextView emptyView = (TextView) findViewById(R.id.empty_view);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);

		ListView actualListView = listView.getRefreshableView();
		Logger.debug(TAG, "actualListView.getDividerHeight()=" + actualListView.getDividerHeight());
		infoAdapter = new InteractionListAdapter(this, infos);
		final CUser user = CUser.getCurrentUser();
		infoAdapter.setShowRemind(user.authorityType == CUser.STUDENT);
		actualListView.setAdapter(infoAdapter);
		actualListView.setOnItemClickListener(this);
	}

	public void dismissLoading() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(InfoActivity.this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		page = 1;
		loadInfos(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(InfoActivity.this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadInfos(false);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_info_list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				page = 1;
				loadInfos(true);
				break;

			case 101:
				if (null != data) {
					int operationType = data.getIntExtra("operation_type", Info.OPER_TYPE_VIEW);
					String mailId = data.getStringExtra("mail_id");
					infoAdapter.updateMailStatus(operationType, mailId);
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
		setContentView(R.layout.activity_info);
		this.toaster = new ToastHelper(this);
		initTitleBar();
		initList();

		loadingDialog = new LoadingDialog(this);
		new NetworkUtil();
		if (!NetworkUtil.isNetworkAvailable(this)) {
			dismissLoading();
			toaster.show(R.string.error_network);
		}

		loadInfos(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (CommonUtils.isFastClick()) {
			return;
		}
		Info info = (Info) parent.getItemAtPosition(position);
		Intent i = new Intent(this, InfoDetailActivity.class);
		i.putExtra("mail_id", info.mailId);
		CUser user = CUser.getCurrentUser();
		if (user.authorityType == CUser.STUDENT) {
			i.putExtra("type", 0);
		} else {
			i.putExtra("type", 1);
		}

		startActivityForResult(i, 101);
	}

}
