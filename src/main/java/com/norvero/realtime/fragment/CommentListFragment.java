/*
 * Shows a pull-to-refresh list of comments for the camera named by the "camera_id" argument, with
 * a fixed header row above them. onCreate makes the list and adapter, onCreateView wires them, and
 * onViewCreated makes the first load. loadComments sends an A7006 GET request with cameraId and
 * pageIndex, and CommentListCallback, given this fragment and the refresh flag, receives the
 * reply. reload lets another class force a refresh from page 1, and tapping a comment only logs.
 */
package com.norvero.realtime.fragment;

import android.os.Bundle;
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
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.realtime.activity.ResourceIds;
import com.norvero.realtime.config.ApiConfig;
import com.norvero.realtime.entity.Comment;
import com.norvero.realtime.entity.RealParamsBuilder;
import com.norvero.realtime.widget.CommentAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CommentListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>{

    static final String TAG = CommentListFragment.class.getSimpleName();

    private ToastHelper toastHelper;
    LoadingDialog progressDialog;

    private String cameraId;
    private CUser currentUser;
    PullToRefreshListView listView;
    private List<Comment> commentList;
    private CommentAdapter commentAdapter;
    int pageIndex = 1;

    private void initViews(View view) {

        listView = ((PullToRefreshListView) view.findViewById(ResourceIds.id.pull_refresh_list));
        TextView emptyTextView = (TextView) view.findViewById(ResourceIds.id.empty_view);

        final View headerView = View.inflate(getActivity(), ResourceIds.layout.comment_list_header, null);

        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(emptyTextView);

        final ListView listView = this.listView.getRefreshableView();
        // The header is added before setAdapter, which older Android versions require of
        // addHeaderView; it takes position 0, so list positions run one ahead of commentList.
        listView.addHeaderView(headerView);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(this);
    }

    final void handleCommentList(final JSONArray jsonArray, boolean isRefresh) {

        // An empty page returns early when loading more; a refresh that finds no comments still
        // clears the old ones, as in the camera list.
        if(jsonArray == null || (!isRefresh && jsonArray.length() == 0)){
            return;
        }

        final Gson gson = new Gson();
        final Type listType  = new TypeToken<List<Comment>>(){}.getType();
        // Example: with 10 comments shown, a load-more page of 4 leaves 14 and a refresh of 4
        // leaves 4.
        List<Comment> resultList = gson.fromJson(jsonArray.toString(), listType);

        if(isRefresh){
            commentList.clear();
            commentAdapter.notifyDataSetChanged();
        }

        commentList.addAll(resultList);
        commentAdapter.notifyDataSetChanged();

    }

    private void loadComments(final boolean isRefresh){

        final String params = RealParamsBuilder.getInstance(getActivity())
                .fetchCommentList(cameraId, pageIndex);


        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("json", params);

        String baseUrl = ApiConfig.getBaseUrl();
        String requestUrl = baseUrl + "A7006";

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);

        // Unlike the camera list, the handler returned by send is not passed to addHttpHandler.
        httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, requestParams, new CommentListCallback(this, isRefresh));
    }

    final void dismissDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(ResourceIds.layout.fragment_comment_list, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        final String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Resetting before loadComments makes the refresh fetch the first page again.
        pageIndex = 1;
        loadComments(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        final String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        loadComments(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSyncEnabled(false);

        final Bundle bundle = getArguments();
        if(bundle != null){
            cameraId = bundle.getString("camera_id");
        }

        currentUser = CUser.getCurrentUser();
        toastHelper = new ToastHelper(getActivity());
        progressDialog = new LoadingDialog(getActivity());
        // The list and adapter must exist before onCreateView, since initViews hands this adapter
        // to the ListView.
        commentList = new ArrayList<>();

        commentAdapter = new CommentAdapter(getActivity(), commentList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only logs; position here counts the header row as 0.
        Logger.log(TAG, "onItemClick");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadComments(false);
    }

    /**
     * Same effect as a pull-down refresh, without updating the last-updated label.
     */
    public void reload(){
        pageIndex = 1;
        loadComments(true);
    }
}
