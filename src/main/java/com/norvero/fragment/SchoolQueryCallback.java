/*
 * Receives the school-list reply for SchoolQueryFragment. It shows the fragment's loading dialog
 * when the request starts and dismisses it first on every completion path. A success code hands
 * body.list to populateSchools. Any other code shows the header's desc, and a network failure
 * shows a fixed message.
 */
package com.norvero.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SchoolQueryCallback extends RequestCallBack<String> {
    final SchoolQueryFragment fragment;

    SchoolQueryCallback(SchoolQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Logger.d(SchoolQueryFragment.TAG, "onStart");
        fragment.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is dismissed before parsing, so it closes whatever the parse outcome.
        fragment.dismissLoading();
        String result = responseInfo.result;
        Logger.d(SchoolQueryFragment.TAG, "onSuccess result=" + result);

        try {
            JSONObject root = new JSONObject(result);
            JSONObject header = root.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = root.getJSONObject("body");
                // Only the success branch reads "body"; an error reply needs just header.code and
                // header.desc.
                JSONArray allSchools = body.getJSONArray("list");
                fragment.populateSchools(allSchools);
            } else {
                String desc = header.getString("desc");
                fragment.toast.show(desc);
            }
        } catch (JSONException e) {
            // Parse errors are logged and reported with a toast instead of propagating.
            e.printStackTrace();
            fragment.toast.show("");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.dismissLoading();
        Logger.d(SchoolQueryFragment.TAG, "onFailure");
        fragment.toast.show("网络连接失败");
    }
}
