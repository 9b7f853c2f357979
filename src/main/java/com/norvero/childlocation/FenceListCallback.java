/*
 * Loads the fences for the fence screen and parses the reply's "arr" array into Fence objects with
 * Gson. It then replaces the activity's shared fences list and asks the activity to redraw. No
 * loading dialog is shown. A non-success code shows the server's desc, and a network failure shows
 * a fixed error string. Parsing errors only print a stack trace, leaving the old fences and their
 * drawing untouched.
 */
package com.norvero.childlocation;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.childlocation.entity.Fence;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FenceListCallback extends RequestCallBack<String> {
    private final FenceActivity fenceActivity;

    FenceListCallback(FenceActivity fenceActivity) {
        this.fenceActivity = fenceActivity;
    }

    @Override
    public void onStart() {
        Logger.d(FenceActivity.TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Logger.d(FenceActivity.TAG, "onSuccess result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonObject.getJSONObject("body");
                JSONArray array = body.getJSONArray("arr");
                Gson gson = new Gson();
                // The token subclass carries the List<Fence> type, which Gson needs because a raw
                // List would lose the element type.
                Type type = new FenceListTypeToken(this).getType();
                List<Fence> deviceList = gson.fromJson(array.toString(), type);
                // An empty list replaces the fences too, so none that is gone is redrawn.
                if (deviceList != null) {
                    fenceActivity.fences.clear();
                    fenceActivity.fences.addAll(deviceList);
                }
                // drawFences runs after every success reply, even when parsing gave null and the
                // list was left as it was.
                fenceActivity.drawFences();
            } else {
                fenceActivity.toastHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fenceActivity.toastHelper.show(ResourceIds.StringRes.error_network);
    }
}
