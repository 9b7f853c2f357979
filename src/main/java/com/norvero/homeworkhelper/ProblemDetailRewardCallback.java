/*
 * Handles the reply to a reward increase for ProblemDetailActivity. The loading dialog shows at
 * start and closes on either outcome. On a success code the problem's dous count is raised locally
 * by the requested amount and the problem is shown again. Other codes either open the recharge
 * dialog or toast the header's desc.
 */
package com.norvero.homeworkhelper;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ProblemDetailRewardCallback extends RequestCallBack<String> {

    final ProblemDetailActivity activity;
    /**
     * The amount sent with the request. It is kept so the local count can be updated without
     * reloading the problem.
     */
    final int dousAmount;

    ProblemDetailRewardCallback(ProblemDetailActivity activity, int dousAmount) {
        this.activity = activity;
        this.dousAmount = dousAmount;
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
                // code 1009 leads to the recharge prompt
                if (1009 == code) {
                    activity.showRechargeDialog();
                } else {
                    activity.loadingHelper.showToast(header.optString("desc"));
                }
            } else {
                // For example, a problem with 10 dous and a reward of 5 shows 15 afterwards. The
                // total is computed here, not read from the reply.
                activity.problem.dous = activity.problem.dous + dousAmount;
                activity.showProblem(activity.problem);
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
