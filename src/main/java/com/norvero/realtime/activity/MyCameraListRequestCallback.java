/*
 * Handles one page of the camera list reply for MyCameraListActivity's pull-to-refresh list. Both
 * outcomes end the refresh animation first. A success code advances pageIndex and passes the
 * body's "list" array to loadCameras, together with the refresh flag given at construction. Other
 * codes toast the server's desc.
 */
package com.norvero.realtime.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyCameraListRequestCallback extends RequestCallBack<String> {
    private final MyCameraListActivity activity;
    /**
     * Not read by the callback itself; it is forwarded untouched to loadCameras.
     */
    private final boolean refresh;

    MyCameraListRequestCallback(MyCameraListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }
    
    @Override
    public void onFailure(HttpException arg0, String msg) {
        activity.pullRefreshListView.onRefreshComplete();
        Logger.debug(MyCameraListActivity.TAG, "onFailure msg = " + msg);
        activity.toaster.show(ResourceIds.StringRes.error_network);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(MyCameraListActivity.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.pullRefreshListView.onRefreshComplete();
        String result = responseInfo.result;
        Logger.debug(MyCameraListActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // pageIndex is raised before "body" and "list" are read. If either is missing, the
                // JSONException still leaves the index advanced, for example from 3 to 4 with no
                // cameras loaded.
                ++activity.pageIndex;
                JSONObject body = json.getJSONObject("body");
                JSONArray array = body.getJSONArray("list");
                activity.loadCameras(array, refresh);
            }
            else {
                Logger.error(MyCameraListActivity.TAG, "error code is code=" + code);
                activity.toaster.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
