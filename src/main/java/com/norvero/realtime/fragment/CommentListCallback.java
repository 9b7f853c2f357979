/*
 * Loads one page of comments into CommentListFragment. onStart shows the fragment's progress
 * dialog. Both outcomes dismiss it and end the list's pull-to-refresh state. On success the page
 * counter advances and the "body"."list" array goes to handleCommentList with the append flag
 * fixed at construction. Unlike the camera list, network failures and server error codes are only
 * logged, with no toast.
 */
package com.norvero.realtime.fragment;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentListCallback extends RequestCallBack<String> {
    final CommentListFragment fragment;
    /**
     * Forwarded unchanged to handleCommentList, which decides how it is used.
     */
    final boolean append;

    CommentListCallback(CommentListFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.dismissDialog();
        // End the list's refresh state.
        fragment.listView.onRefreshComplete();
        Logger.debug(CommentListFragment.TAG, "onFailure msg = " + msg);
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.debug(CommentListFragment.TAG, "onStart");
        fragment.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.dismissDialog();
        // End the list's refresh state.
        fragment.listView.onRefreshComplete();
        String result = responseInfo.result;
        Logger.debug(CommentListFragment.TAG, "onSuccess responseInfo.result=" + result);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            JSONObject headerObject = jsonObject.getJSONObject("header");
            int code = headerObject.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // The index advances before "body" is read, so a success header with a missing
                // "list" still moves from, say, 2 to 3 before the JSONException is caught.
                fragment.pageIndex++;
                JSONArray jsonArray = jsonObject.getJSONObject("body")
                        .getJSONArray("list");
                fragment.handleCommentList(jsonArray, append);
            } else {
                Logger.error(CommentListFragment.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            // Parse failures are only printed; the list has already left its refreshing state
            // above.
            e.printStackTrace();
        }
    }
}
