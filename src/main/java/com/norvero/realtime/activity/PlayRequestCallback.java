/*
 * Loads camera details for PlayActivity before playback starts. onStart shows the loading dialog.
 * On a success code, Gson maps the body into MyCameraInfo, its playUrl is copied to the activity,
 * and then initPlayer, initViews and onResume run in that order. Any other code toasts the
 * server's desc and finishes the activity.
 */
package com.norvero.realtime.activity;

import com.common.entity.BaseParamsBuilder;
import com.google.gson.Gson;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.realtime.entity.MyCameraInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PlayRequestCallback extends RequestCallBack<String> {
    private final PlayActivity activity;

    PlayRequestCallback(PlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(HttpException arg0, String msg) {
        activity.dismissLoadingDialog();
        Logger.debug(PlayActivity.TAG, "onFailure msg = " + msg);
        activity.toastHelper.show(ResourceIds.StringRes.error_network);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(PlayActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoadingDialog();
        String result = responseInfo.result;
        Logger.debug(PlayActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = json.getJSONObject("body");
                Gson gson = new Gson();
                // fromJson can yield null, so playUrl is copied only when cameraInfo exists. The
                // init calls below still run either way.
                activity.cameraInfo = gson.fromJson(body.toString(), MyCameraInfo.class);
                if (activity.cameraInfo != null) {
                    activity.playUrl = activity.cameraInfo.playUrl;
                }
                // These run after cameraInfo and playUrl are set, so both init calls see the
                // fetched data. onResume is then invoked directly.
                activity.initPlayer();
                activity.initViews();
                activity.onResume();
            }
            else {
                Logger.error(PlayActivity.TAG, "error code is code=" + code);
                activity.toastHelper.show(header.optString("desc"));
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The dialog is dismissed again here, so it also closes when JSON parsing throws.
            activity.dismissLoadingDialog();
        }
    }
}
