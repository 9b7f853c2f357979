/*
 * Handles the response for one page of the info list. It shows the loading dialog on start, and on
 * every outcome it dismisses the dialog and ends the pull-to-refresh animation. On a success
 * header code it deserializes the body's list array with Gson. When this is a refresh it first
 * clears the held info list, then appends the new page and advances the page counter.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolinfo.entity.Info;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InfoListLoadCallback extends RequestCallBack<String> {

    final InfoActivity activity;
    final boolean refresh;


    InfoListLoadCallback(InfoActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }


    @Override
    public void onStart() {
        Logger.debug(InfoActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        activity.listView.onRefreshComplete();
        final String result = responseInfo.result;
        Logger.debug(InfoActivity.TAG, "onSuccess result=" + result);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject header = object.getJSONObject("header");
            // getInt throws when code is missing or not numeric; that, like any other parse error,
            // ends in the catch with nothing shown.
            final int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = object.getJSONObject("body");
                JSONArray array = body.getJSONArray("list");
                Gson gson = new Gson();
                Type listType = new InfoListType(this).getType();
                List<Info> list = gson.fromJson(array.toString(), listType);
                // A refresh empties the list before appending, so the loaded page replaces the old
                // rows; a load-more keeps them, for example 20 rows plus a 20-row page gives 40.
                if (refresh) {
                    activity.infos.clear();
                    activity.infoAdapter.notifyDataSetChanged();
                }
                activity.infos.addAll(list);
                activity.infoAdapter.notifyDataSetChanged();

                activity.page += 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.listView.onRefreshComplete();
        activity.dismissLoading();
    }
}
