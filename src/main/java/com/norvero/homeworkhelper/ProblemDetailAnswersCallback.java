/*
 * Loads one page of answers for ProblemDetailActivity. The loading dialog shows when the request
 * starts. On success or failure it is dismissed and the list view's refresh state ends. A success
 * code advances page and hands the body, with the refresh flag, to handleAnswersResponse. Other
 * codes and JSON errors only reach the log.
 */
package com.norvero.homeworkhelper;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ProblemDetailAnswersCallback extends RequestCallBack<String> {

    final ProblemDetailActivity activity;
    final boolean refresh;

    ProblemDetailAnswersCallback(ProblemDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        Logger.log(ProblemDetailActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        activity.listView.onRefreshComplete();
        String result =  responseInfo.result;
        Logger.log(ProblemDetailActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject reply = new JSONObject(result);
            JSONObject header = reply.getJSONObject("header");
            int code = header.optInt("code");
            if (BaseParamsBuilder.CODE_SUCCESS == code) {
                // page grows before the body is read. For example, after ProblemDetailLoadCallback
                // sets page to 1 and this request succeeds, page is 2 for the next load. It is not
                // undone if reading the body throws.
                activity.page++;
                JSONObject body = reply.getJSONObject("body");
                activity.handleAnswersResponse(body, refresh);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissLoading();
        Logger.log(ProblemDetailActivity.TAG, "onFailure msg=" + s);
        activity.listView.onRefreshComplete();
    }
}
