/*
 * Loads a page of answers for ProblemDetailActivityOld. Both outcomes end the list view's
 * pull-to-refresh state. On a success code the page counter advances and the body goes to
 * parseAnswers along with the refresh flag. Other codes and JSON errors are only logged or
 * printed.
 */
package com.norvero.homeworkhelper;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class OldProblemDetailLoadCallback extends RequestCallBack<String> {

    final ProblemDetailActivityOld activity;
    /**
     * Tells parseAnswers whether this page comes from a refresh. The callback only forwards it,
     * fixed when the request is built.
     */
    final boolean refresh;

    OldProblemDetailLoadCallback(ProblemDetailActivityOld activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        Logger.log(ProblemDetailActivityOld.TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.listView.onRefreshComplete();
        String result =  responseInfo.result;
        Logger.log(ProblemDetailActivityOld.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject reply = new JSONObject(result);
            JSONObject header = reply.getJSONObject("header");
            int code = header.optInt("code");
            if (BaseParamsBuilder.CODE_SUCCESS == code) {
                // pageNum rises before parsing, so the next request asks for the following page.
                // It is not rolled back if getJSONObject("body") then throws.
                activity.pageNum++;
                JSONObject body = reply.getJSONObject("body");
                activity.parseAnswers(body, refresh);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.log(ProblemDetailActivityOld.TAG, "onFailure msg=" + s);
        activity.listView.onRefreshComplete();
    }
}
