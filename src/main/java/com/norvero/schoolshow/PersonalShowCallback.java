/*
 * Receives one page of shows for PersonalShowListActivity. Both outcomes first end the list's
 * pull-to-refresh state. On a success code, the activity's page counter is incremented and
 * body.list is handed to parseShows, together with the isRefresh flag set at construction. This
 * lets one callback class serve both refresh and load-more requests. Other codes and network
 * failures are only logged.
 */
package com.norvero.schoolshow;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonalShowCallback extends RequestCallBack<String> {

    /**
     * Set for each request and passed unchanged to parseShows.
     */
    final boolean isRefresh;
    final PersonalShowListActivity activity;

    PersonalShowCallback(PersonalShowListActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        activity.listView.onRefreshComplete();
        com.common.util.Logger.debug(PersonalShowListActivity.TAG, "onFailure msg = " + msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        com.common.util.Logger.debug(PersonalShowListActivity.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.listView.onRefreshComplete();
        String str = responseInfo.result;
        com.common.util.Logger.debug(PersonalShowListActivity.TAG, "onSuccess responseInfo.result=" + str);
        try {
            JSONObject body = new JSONObject(str);
            // optInt yields 0 instead of throwing when code is missing. getJSONObject("header")
            // still throws if header itself is absent.
            int code = body.getJSONObject("header").optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // Advanced before parseShows runs, for example from 1 to 2. A JSONException thrown
                // after this point leaves the counter already advanced.
                ++activity.page;
                JSONObject bodyObject = body.getJSONObject("body");
                JSONArray listArray = bodyObject.getJSONArray("list");
                activity.parseShows(listArray, isRefresh);
            }else{
                com.common.util.Logger.error(PersonalShowListActivity.TAG,"error code is code="+code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
