/*
 * Handles the response after homework input is submitted. On a success header code it clears the
 * selected photo URIs and the bottom panel input, then reloads the homework detail so the list
 * shows the new entry. Other codes show the header's desc. A transport failure is only logged,
 * which leaves the input and photos in place.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class HomeworkRefreshCallback extends RequestCallBack<String> {

    final HomeworkActivity activity;


    HomeworkRefreshCallback(HomeworkActivity activity) {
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
                // Clearing happens only after the server confirms, so a rejected submission keeps
                // the user's photos and text for another try.
                activity.selectedPhotoUris.clear();
                activity.bottomPanel.clearInput();
                activity.loadHomeworkDetail();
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
