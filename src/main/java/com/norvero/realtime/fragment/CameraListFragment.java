/*
 * Shows a pull-to-refresh list of cameras of the "live_type" given in the arguments and opens
 * PlayActivity for a tapped camera. onCreate makes the list and its adapter, onCreateView wires
 * them to the view, and onViewCreated makes the first load. loadCameras builds an A7004 request
 * from the live type, the current user's organizationId and authorityType, and pageIndex. It sends
 * the request as GET and passes the reply to CameraListCallback, given this fragment and the
 * refresh flag. handleCameraList turns the returned JSON array into MyCameraInfo objects,
 * replacing the list on a refresh and appending otherwise.
 */
package com.norvero.realtime.fragment;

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
import com.common.entity.CUser;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.realtime.activity.PlayActivity;
import com.norvero.realtime.activity.ResourceIds;
import com.norvero.realtime.config.ApiConfig;
import com.norvero.realtime.entity.MyCameraInfo;
import com.norvero.realtime.entity.RealParamsBuilder;
import com.norvero.realtime.widget.CameraListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CameraListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    static final String TAG = CameraListFragment.class.getSimpleName();

    ToastHelper toastHelper;
    LoadingDialog progressDialog;

    private String liveType;
    private CUser currentUser;
    PullToRefreshListView listView;
    private List<MyCameraInfo> cameraList;
    private CameraListAdapter cameraAdapter;
    /**
     * Page number sent with each request; pull-down sets it back to 1, pull-up sends its current
     * value.
     */
    int pageIndex = 1;

    private void initViews(View view) {

        listView = ((PullToRefreshListView) view.findViewById(ResourceIds.id.pull_refresh_list));
        TextView emptyTextView = (TextView) view.findViewById(ResourceIds.id.empty_view);

        listView.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, so both onPullDownToRefresh and onPullUpToRefresh
        // can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(emptyTextView);

        // This local hides the field: it is the inner ListView, which takes the adapter and the
        // item clicks.
        final ListView listView = this.listView.getRefreshableView();
        listView.setAdapter(cameraAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Example: with 20 cameras shown, a refresh returning 5 leaves 5, while a load returning 5
     * leaves 25; a refresh returning an empty array empties the list, and a null array leaves it
     * untouched.
     */
    final void handleCameraList(final JSONArray jsonArray, boolean isRefresh) {

        if(jsonArray == null){
            return;
        }

        final Gson gson = new Gson();
        final Type listType  = new TypeToken<List<MyCameraInfo>>(){}.getType();
        // Gson maps each array element onto a MyCameraInfo by field name.
        List<MyCameraInfo> resultList = gson.fromJson(jsonArray.toString(), listType);

        if(isRefresh){
            cameraList.clear();
            cameraAdapter.notifyDataSetChanged();
        }

        cameraList.addAll(resultList);
        cameraAdapter.notifyDataSetChanged();

    }

    private void loadCameras(final boolean isRefresh){
        String type = liveType;
        // organizationId of the user read in onCreate is sent as schoolCode.
        String schoolCode = currentUser.organizationId;
        int authorityType = currentUser.authorityType;

        final String params = RealParamsBuilder.getInstance(getActivity())
                .fetchCameraList(type, schoolCode, authorityType, pageIndex);


        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("json", params);

        String baseUrl = ApiConfig.getBaseUrl();
        String requestUrl = baseUrl + "A7004";

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);


        final HttpHandler httpGet = httpUtils.send(HttpRequest.HttpMethod.GET,
                requestUrl, requestParams,
                new CameraListCallback(this, isRefresh));

        addHttpHandler(httpGet);

    }

    final void dismissDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(ResourceIds.layout.fragment_camera_list, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        final String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Resetting before loadCameras makes the refresh fetch the first page again.
        pageIndex = 1;
        loadCameras(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        final String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        loadCameras(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSyncEnabled(false);

        final Bundle bundle = getArguments();
        if(bundle != null){
            liveType = bundle.getString("live_type");
        }

        currentUser = CUser.getCurrentUser();
        toastHelper = new ToastHelper(getActivity());
        progressDialog = new LoadingDialog(getActivity());
        // The list and adapter must exist before onCreateView, since initViews gives this adapter
        // to the ListView and handleCameraList fills this list.
        cameraList = new ArrayList<>();
        cameraAdapter = new CameraListAdapter(getActivity(), cameraList);
    }

    @Override
    public void onDestroy() {

        toastHelper = null;
        progressDialog = null;

        // onDestroy dereferences listView, so it relies on onCreateView having run; the click
        // listener is removed before the references are dropped.
        listView.getRefreshableView().setOnItemClickListener(null);
        listView = null;
        cameraAdapter = null;

        cameraList.clear();
        cameraList = null;

        currentUser = null;

        System.gc();

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log(TAG, "onItemClick");

        // This list adds no header, so the position maps straight to the adapter's camera.
        MyCameraInfo cameraInfo = (MyCameraInfo) parent.getItemAtPosition(position);

        Intent intent = new Intent(getActivity(), PlayActivity.class);
        // PlayActivity receives only the camera's deviceinfoId, under "device_info_id".
        intent.putExtra("device_info_id", cameraInfo.deviceinfoId);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load sends pageIndex 1 with isRefresh false, which appends to the still empty
        // list.
        loadCameras(false);
    }

}
