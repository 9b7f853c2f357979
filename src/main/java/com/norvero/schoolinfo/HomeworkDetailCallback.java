/*
 * Handles the response that loads the homework detail. On a success header code the whole body
 * object goes to the activity's parseHomeworkList; otherwise the header's desc is shown through
 * its message helper. No dialog is shown or dismissed here, and a transport failure is only
 * logged, so the screen shows no error for it.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class HomeworkDetailCallback extends RequestCallBack<String> {

    final HomeworkActivity activity;


    HomeworkDetailCallback(HomeworkActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {
        Logger.debug(HomeworkActivity.LOG_TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        final String result = responseInfo.result;
        Logger.debug(HomeworkActivity.LOG_TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject header = object.getJSONObject("header");
            final int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = object.getJSONObject("body");
                // The whole body is passed, not just a list array, so the activity reads whichever
                // body fields it needs.
                activity.parseHomeworkList(body);
            } else {
                activity.messageHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.debug(HomeworkActivity.LOG_TAG, "onFailure msg=" + s);
    }
}
