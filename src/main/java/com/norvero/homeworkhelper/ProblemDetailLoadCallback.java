/*
 * Handles a request for ProblemDetailActivity whose success restarts answer loading. The loading
 * dialog shows at start and closes on either outcome. A non-success code shows the header's desc
 * as a toast. A success code resets page to 1 and loads the first answer page with refresh set to
 * true.
 */
package com.norvero.homeworkhelper;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ProblemDetailLoadCallback extends RequestCallBack<String> {

    final ProblemDetailActivity activity;

    ProblemDetailLoadCallback(ProblemDetailActivity activity) {
        this.activity = activity;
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
        String result =  responseInfo.result;
        Logger.log(ProblemDetailActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            int code = header.optInt("code");
            if (BaseParamsBuilder.CODE_SUCCESS != code) {
                activity.loadingHelper.showToast(header.optString("desc"));
            } else {
                // page must be 1 before loadAnswerPage(true), so the refreshed load starts from
                // the first page. ProblemDetailAnswersCallback then raises it to 2 on success.
                activity.page = 1;
                activity.loadAnswerPage(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissLoading();
        Logger.log(ProblemDetailActivity.TAG, "onFailure msg=" + s);
    }
}
