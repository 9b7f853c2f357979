/*
 * Loads one page of the camera list into CameraListFragment. onStart shows the fragment's progress
 * dialog. Both outcomes dismiss it and end the list's pull-to-refresh state, so the list never
 * stays stuck refreshing. On success the fragment's page counter advances and the "body"."list"
 * array goes to handleCameraList with the refresh flag chosen at construction. A network failure
 * shows a network error toast. A server error code shows the server's own "desc" text.
 */
package com.norvero.realtime.fragment;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;
import com.norvero.realtime.activity.ResourceIds.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CameraListCallback extends RequestCallBack<String> {
    final CameraListFragment fragment;
    /**
     * Passed through unchanged to handleCameraList; this class never reads it.
     */
    final boolean refresh;

    CameraListCallback(CameraListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.dismissDialog();
        // End the list's refresh state.
        fragment.listView.onRefreshComplete();
        Logger.debug(CameraListFragment.TAG, "onFailure msg = " + msg);

        fragment.toastHelper.show(StringRes.error_network);
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.debug(CameraListFragment.TAG, "onStart");
        fragment.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.dismissDialog();
        // End the list's refresh state.
        fragment.listView.onRefreshComplete();
        String result = responseInfo.result;
        Logger.debug(CameraListFragment.TAG, "onSuccess responseInfo.result=" + result);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            JSONObject headerObject = jsonObject.getJSONObject("header");
            int code = headerObject.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // pageIndex is incremented before "body" is read, so a success header with a
                // missing "body" or "list" still moves the index on (1 becomes 2) before the
                // JSONException is caught.
                fragment.pageIndex++;
                JSONArray jsonArray = jsonObject.getJSONObject("body")
                        .getJSONArray("list");
                fragment.handleCameraList(jsonArray, refresh);
            } else {
                Logger.error(CameraListFragment.TAG, "error code is code=" + code);
                // Shows the server-supplied description rather than a fixed resource string.
                fragment.toastHelper.show(headerObject.optString("desc"));
            }
        } catch (JSONException e) {
            // Invalid JSON or a missing "header" ends here with only a stack trace and no toast.
            e.printStackTrace();
        }
    }
}
