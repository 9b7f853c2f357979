/*
 * Handles the server reply to the alarm message that SendAlarmInfoFragment posts. onStart shows
 * the fragment's progress dialog, and both onSuccess and onFailure dismiss it before reporting. A
 * header code equal to BaseParamsBuilder.CODE_SUCCESS shows the success string and closes the
 * fragment; any other code shows the header's desc text.
 */
package com.norvero.childlocation.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.childlocation.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

class AlarmSendCallback extends RequestCallBack<String> {

    /**
     * The fragment whose progressDialog, loadingHelper, dismissProgress and dismiss these
     * callbacks drive.
     */
    final SendAlarmInfoFragment owner;

    AlarmSendCallback(SendAlarmInfoFragment ownerFragment) {
        owner = ownerFragment;
    }

    @Override
    public void onStart() {
        Logger.debug(SendAlarmInfoFragment.TAG, "onStart");
        owner.progressDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.dismissProgress();
        final String result = responseInfo.result;
        Logger.debug(SendAlarmInfoFragment.TAG, "onSuccess result=" + result);

        try {
            JSONObject response = new JSONObject(result);
            final JSONObject header = response.getJSONObject("header");
            final int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                owner.loadingHelper.show(ResourceIds.StringRes.send_alarm_info_success);
                owner.dismiss();
            } else {
                // optString does not throw when desc is missing, unlike getString.
                owner.loadingHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks header or code, ends here with only a stack
            // trace, and the fragment stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.dismissProgress();

        // The error and msg details are not shown; every failure maps to the same network error
        // string.
        owner.loadingHelper.show(ResourceIds.StringRes.error_network);
    }

}
