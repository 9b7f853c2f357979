/*
 * Lists problems of one status, chosen by the type argument, in a pull-to-refresh list that loads
 * in both directions. onViewCreated shows the loading dialog and requests the first page.
 * loadProblems builds the request for the current page and hands the response to
 * MyQuestionListCallback. applyResponse merges parsed problems into the problems list shared with
 * the adapter, and showState switches between the loading dialog, the error layout and the list.
 * Tapping a row opens ProblemDetailActivity, and tapping the error layout retries through
 * RetryClickListener.
 */
package com.norvero.homeworkhelper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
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
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.homeworkhelper.AppResources;
import com.norvero.homeworkhelper.ProblemDetailActivity;
import com.norvero.homeworkhelper.entity.Problem;
import com.norvero.homeworkhelper.request.HomeworkUrls;
import com.norvero.homeworkhelper.request.RequestBuilder;
import com.norvero.homeworkhelper.view.ProblemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的问题 按状态显示
 */
public class MyQuestionListFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	static final String TAG = MyQuestionListFragment.class.getSimpleName();
	
	
	PullToRefreshListView listView;
	ProblemAdapter adapter;
	private ToastHelper helper;
	private LoadingDialog loadingDialog;
	View errorLayout;
	
	private List<Problem> problems = new ArrayList<Problem>();

	/**
	 * The page number sent with each request starts at 1, and onPullDownToRefresh resets it to 1.
	 */
	int page = 1;
	
	/**
	 * Read from the "type" argument. loadProblems turns 4 and 3 into status filters and treats all
	 * other values alike.
	 */
	private int type = 0;
	
	public static MyQuestionListFragment newInstance(int type) {
		Bundle args = new Bundle();
		
		MyQuestionListFragment fragment = new MyQuestionListFragment();
		args.putInt("type", type);
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSyncEnabled(false);
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			type = bundle.getInt("type");
		}
		
		// The adapter wraps the same problems list that applyResponse changes, so changing that
		// list and calling notifyDataSetChanged is what updates the rows.
		adapter = new ProblemAdapter(getActivity(),problems);
		adapter.setShowStatus(true);
		helper = new ToastHelper(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.Layout.fragment_my_question_list, container, false);
		initViews(view);
		bindViews(view);
		return view;
	}
	

	private void initViews(View view) {
		
	}
	
	@Override
	protected String getPageName() {
		return "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CUser user = CUser.getCurrentUser();
		// The item is read through the parent rather than problems.get(position), which keeps the
		// lookup right if the ListView has header views. isMine is true when the problem's userId
		// equals the current user's.
		Problem problem = (Problem) parent.getItemAtPosition(position);
		
		Intent i = new Intent(getActivity(),ProblemDetailActivity.class);
		i.putExtra("isMine", problem.userId.equals(user.userId));
		i.putExtra("problemId", problem.problemId);
		startActivity(i);
		
	}
	
	/**
	 * Error wins over loading, so showState(true, true) shows the error layout and dismisses the
	 * dialog. With both flags false, ShowListRunnable reveals the list 300 ms later, posted on a
	 * Handler bound to the calling thread's Looper.
	 */
	void showState(boolean showLoading, boolean showError) {
		Logger.debug(TAG, "showLoadingOrError showLoading="+showLoading+" showError="+showError);
		if(showError) {
			hideLoading();
			errorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else if(showLoading) {
			loadingDialog.show();
			errorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		} else {
			Handler handler = new Handler();
			handler.postDelayed(new ShowListRunnable(this), 300);
		}
	}
	
	// Parses the loaded problems into the list, replacing the old ones when clear is set
	void applyResponse(JSONArray array, boolean clear) {
		// A null array leaves the list as it is. Example: with 10 problems shown, a page of 10
		// gives 20 rows when clear is false and 10 rows when clear is true.
		if(array != null) {
			List<Problem> list = new Gson().fromJson(array.toString(), new MyQuestionListTypeToken(this).getType());
			if(clear) {
				problems.clear();
				adapter.notifyDataSetChanged();
			}
			problems.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	private void bindViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(AppResources.Id.pull_refresh_list);
		TextView emptyView = (TextView) view.findViewById(AppResources.Id.empty_view);
		
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through setOnRefreshListener(this).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);
		
		ListView actualListView = listView.getRefreshableView();
		Logger.debug(TAG, "actualListView.getDividerHeight()="+actualListView.getDividerHeight());
		
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(this);
		
		errorLayout = view.findViewById(AppResources.Id.error_layout);
		errorLayout.setOnClickListener(new RetryClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The loading dialog is shown and the list hidden before the first request. The first
		// request passes false, so it is not marked as a pull-down refresh.
		showState(true, false);
		loadProblems(false);
	}
	
	void loadProblems(final boolean isPullDownToRefresh) {
		String type_ ="";
		// Type 4 sends "Y" and type 3 sends "N"; any other type sends type_ as initialized.
		if(type == 4) {
			type_="Y";
		}else if(type == 3) {
			type_="N";
		}
		
		String json = RequestBuilder.getInstance(getActivity()).getHistoryPage(type_, page);
		String url = HomeworkUrls.getBaseUrl() + "A6018";
		Logger.debug(TAG, "url="+url);
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		
		HttpUtils http = new HttpUtils();
		// This instance's cache expiry is set to 3000, while ProblemListFragment sets 0.
		http.configCurrentHttpCacheExpiry(3000);
		http.send(HttpRequest.HttpMethod.GET, url, params, new MyQuestionListCallback(this, isPullDownToRefresh));
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resetting page first makes a pull-down always fetch the first page, and true is passed
		// to the callback as isPullDownToRefresh.
		page = 1;
		loadProblems(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A pull-up requests whatever page currently holds; it is not changed here.
		loadProblems(false);
	}
	
	public void hideLoading() {
		// Guarded because loadingDialog is only created in onCreate.
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	

}
