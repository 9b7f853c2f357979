/*
 * Handles the HTTP reply to one page request made for MyQuestionListFragment, and works directly
 * on that fragment's list view, adapter and page counter. On success it ends the pull-to-refresh,
 * hides the state views and parses the JSON. Only when the header code equals the success constant
 * does it advance the page and pass the "problems" array on, together with the refresh flag fixed
 * at construction. On failure it ends the refresh and shows the empty state only if the adapter
 * holds no rows.
 */
package com.norvero.homeworkhelper.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyQuestionListCallback extends RequestCallBack<String> {

    final MyQuestionListFragment fragment;
    /**
     * Passed unchanged to applyResponse on success.
     */
    final boolean isRefresh;

    MyQuestionListCallback(MyQuestionListFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart() {
        Logger.debug(MyQuestionListFragment.TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        // The refresh indicator and state views are reset before parsing, so they settle even when
        // the body cannot be parsed.
        fragment.listView.onRefreshComplete();
        fragment.showState(false, false);
        String response = responseInfo.result;

        Logger.debug(MyQuestionListFragment.TAG, "onSuccess responseInfo.result=" + responseInfo.result);
        try {

            JSONObject json = new JSONObject(response);
            int resultCode = json.getJSONObject("header").optInt("code");
            if (resultCode == BaseParamsBuilder.CODE_SUCCESS) {


                // Advanced only on a success code; any other code leaves the page where it was.
                fragment.page++;

                // optJSONArray gives null when "problems" is absent or not an array, and that null
                // is handed on as is.
                JSONArray jsonArray = json.getJSONObject("body").optJSONArray("problems");

                fragment.applyResponse(jsonArray, isRefresh);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.debug(MyQuestionListFragment.TAG, "onFailure msg=" + s);

        fragment.listView.onRefreshComplete();
        // With rows already shown, a failed request keeps them on screen; with none, the empty
        // state replaces the list.
        boolean isShowEmpty = fragment.adapter.getCount() <= 0;
        fragment.showState(false, isShowEmpty);
    }
}
