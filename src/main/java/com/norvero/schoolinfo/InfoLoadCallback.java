/*
 * Receives the xUtils string response for an info detail request made by InfoDetailActivity.
 * onStart shows the activity's loading dialog, and both onFailure and onSuccess close it. A
 * success header code turns the JSON body into an Info stored on the activity; other codes toast
 * the header's desc. After that, whichever branch ran, the activity rebuilds its views and
 * attachment list.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolinfo.entity.Info;

import org.json.JSONException;
import org.json.JSONObject;

class InfoLoadCallback extends RequestCallBack<String> {

    final InfoDetailActivity activity;

    InfoLoadCallback(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.dismissLoading();

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onStart() {
        Logger.log(InfoDetailActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Closed before parsing so the dialog is gone even when the JSON below cannot be read.
        activity.dismissLoading();

        String result = responseInfo.result;

        Logger.log(InfoDetailActivity.TAG, "onSuccess result=" + result);

        try {
            JSONObject json;
            json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = json.getJSONObject("body");
                Gson gson = new Gson();
                // Gson maps the body's fields onto a new Info, replacing any earlier one held by
                // the activity.
                activity.info = gson.fromJson(body.toString(), Info.class);
            } else {
                activity.toaster.show(header.optString("desc"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after a success code, an error code or a caught JSONException alike.
        activity.initViews();
        activity.showAttachments();
    }
}
