/*
 * Handles the reply for one page of InfoReadingDetailFragment. onStart shows the loading dialog.
 * Both outcomes then hide it and end the pull-to-refresh. On a success code, the page counter
 * advances and the body goes to handleResponse together with the refresh flag. Any other code
 * shows the header's "desc" text as a toast. A failure shows the network message when it is not
 * empty.
 */
package com.norvero.schoolinfo.fragment;

import android.text.TextUtils;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ReadingDetailCallback extends RequestCallBack<String> {
    final InfoReadingDetailFragment fragment;
    /**
     * Passed to handleResponse, which uses it to decide whether the new readers replace or extend
     * the current list.
     */
    final boolean refresh;
    ReadingDetailCallback(InfoReadingDetailFragment fm, boolean r) {
        fragment = fm;
        refresh = r;
    }

    @Override
    public void onFailure(HttpException err, String msg) {
        fragment.dismissLoadingDialog();
        fragment.listView.onRefreshComplete();
        if (!TextUtils.isEmpty(msg))
            fragment.toaster.show(msg);

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
        Logger.log(InfoReadingDetailFragment.TAG, "onStart");
        fragment.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.dismissLoadingDialog();
        fragment.listView.onRefreshComplete();
        String json = responseInfo.result;
        Logger.log(InfoReadingDetailFragment.TAG, "onSuccess result=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject header = jsonObject.getJSONObject("header");
            if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                // The page counter advances before the body is processed, so a later parse error
                // does not undo it.
                fragment.page++;
                JSONObject body = jsonObject.getJSONObject("body");
                fragment.handleResponse(body, refresh);
            } else {
                // optString returns an empty string when "desc" is absent, so a missing
                // description does not throw here.
                fragment.toaster.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
