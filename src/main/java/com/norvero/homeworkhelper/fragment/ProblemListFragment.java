/*
 * Shows a paged pull-to-refresh list of problems whose source depends on the problem_type, grade
 * and subject arguments. onViewCreated shows the loading dialog and requests page one.
 * loadProblems picks the request body and endpoint for the type, hands the response to
 * ProblemListLoadCallback and registers the request through addHttpHandler. applyResponse merges
 * parsed problems into the problems list shared with the adapter, and showState switches between
 * the dialog, the error layout and the list. The host can restart from page one with refresh or
 * setFilter.
 */
package com.norvero.homeworkhelper.fragment;

import android.app.Activity;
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
 * 问题列表页面
 */
public class ProblemListFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	static final String TAG = ProblemListFragment.class.getSimpleName();
	
	
	PullToRefreshListView listView;
	ProblemAdapter adapter;
	private ToastHelper helper;
	private LoadingDialog loadingDialog;
	View errorLayout;
	
	private List<Problem> problems = new ArrayList<Problem>();
	
	/**
	 * The page number sent with each request starts at 1; pull-down, refresh and setFilter reset
	 * it to 1.
	 */
	int page = 1;
	
	private int problemType = 0;
	
	private String grade = "0";
	private String subject = "ALL";
	
	public static ProblemListFragment newInstance(Bundle args) {
		ProblemListFragment fragment = new ProblemListFragment();
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSyncEnabled(false);
		
		loadingDialog = new LoadingDialog(getActivity());
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			problemType = bundle.getInt("problem_type");
			// Once a bundle is present, getString returns null for a missing key, so the defaults
			// "0" and "ALL" are replaced by null instead of kept.
			grade = bundle.getString("grade");
			subject = bundle.getString("subject");
		}
		
		// The adapter wraps the same problems list that applyResponse changes, so
		// notifyDataSetChanged after changing it is what updates the rows.
		adapter = new ProblemAdapter(getActivity(),problems);
		adapter.setShowStatus(true);
		helper = new ToastHelper(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.Layout.fragment_problem_list, container, false);
		initViews(view);
		bindViews(view);
		return view;
	}
    


	private void initViews(View view) {
		
	}
	
	@Override
	public void onDestroy() {
		// problems is cleared before its reference is dropped, so an adapter still holding that
		// list sees no rows. After this, listView, adapter and problems are null, so showState and
		// applyResponse must not run.
		listView = null;
		adapter = null;
		problems.clear();
		problems = null;
		
		System.gc();
		
		super.onDestroy();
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CUser user = CUser.getCurrentUser();
		// The item is read through the parent rather than problems.get(position), which keeps the
		// lookup right if the ListView has header views. isMine compares the problem's userId with
		// the current user's.
		Problem problem = (Problem) parent.getItemAtPosition(position);
		
		Intent i = new Intent(getActivity(),ProblemDetailActivity.class);
		i.putExtra("isMine", problem.userId.equals(user.userId));
		i.putExtra("problemId", problem.problemId);
		startActivity(i);
		
	}
	
	/**
	 * Error wins over loading, so showState(true, true) shows the error layout and dismisses the
	 * dialog. With both flags false, ProblemListVisibilityRunnable runs 300 ms later on a Handler
	 * bound to the calling thread's Looper.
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
			handler.postDelayed(new ProblemListVisibilityRunnable(this), 300);
		}
	}
	
	// Parses the loaded problems into the list, replacing the old ones when clear is set
	void applyResponse(JSONArray array, boolean clear) {
		// A null array changes nothing. Example: with 20 rows shown, a page of 10 gives 30 rows
		// when clear is false and 10 rows when clear is true.
		if(array != null) {
			List<Problem> list = new Gson().fromJson(array.toString(), new ProblemListTypeToken(this).getType());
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
		errorLayout.setOnClickListener(new ProblemListClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The list stays hidden behind the loading dialog until the first response is handled;
		// false means this load is not a pull-down refresh.
		showState(true, false);
		loadProblems(false);
	}
	
	//拉取该  类型 年级 及 科目下的 问题列表数据
	void loadProblems(final boolean isPullDownToRefresh) {
		RequestBuilder requesBuilder = RequestBuilder.getInstance(getActivity());
		String url = HomeworkUrls.getBaseUrl() + "A6009";

		String json = null;
		// Types 0 and 1 send "D" or "H" together with grade and subject to A6009. Types 5 and 6
		// ignore grade and subject and send "N" or "Y" to A6017. Any other type leaves json null
		// and keeps the A6009 url set above.
		if(problemType == 0) {
			json = requesBuilder.listProblems("D", grade, subject, page);
			url = HomeworkUrls.getBaseUrl() + "A6009";
		} else if(problemType == 1) {
			json = requesBuilder.listProblems("H", grade, subject, page);
			url = HomeworkUrls.getBaseUrl() + "A6009";
		}  else if(problemType == 5) {
			json = requesBuilder.getProblemList("N",page);
			url = HomeworkUrls.getBaseUrl() + "A6017";
		}  else if(problemType == 6) {
			json = requesBuilder.getProblemList("Y",page);
			url = HomeworkUrls.getBaseUrl() + "A6017";
		} 
		
		
		Logger.debug(TAG, "url="+url);
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		
		HttpUtils http = new HttpUtils();
		// The cache expiry is 0 here, while MyQuestionListFragment uses 3000 for its history
		// requests.
		http.configCurrentHttpCacheExpiry(0);
		// The handle returned by send is passed to BaseFragment's addHttpHandler.
		addHttpHandler(http.send(HttpRequest.HttpMethod.GET, url, params, new ProblemListLoadCallback(this, isPullDownToRefresh)));
	}
	
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resetting page first makes a pull-down always fetch page one, and true is passed to the
		// callback as isPullDownToRefresh.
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
	
	   /**
     *  刷新
     */
    public void refresh() {
		// Behaves like a pull-down, without updating the last-updated label, so the host can
		// reload from page one.
		page = 1;
		loadProblems(true);
    }
   public void setFilter(String grade, String subject) {
		// Only types 0 and 1 send grade and subject, so for types 5 and 6 this only reloads page
		// one.
		page = 1;
		this.grade = grade;
		this.subject = subject;
		loadProblems(true);
	}
   
	public void hideLoading() {
		// Guarded because loadingDialog is only created in onCreate.
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	

}
