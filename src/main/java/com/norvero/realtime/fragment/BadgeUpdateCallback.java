/*
 * Updates BottomPanelFragment's badge count by one when a request reports success, and handles
 * that request's progress dialog. onStart shows the panel's progress dialog. onFailure and
 * onSuccess both dismiss it before doing anything else, so the dialog closes however the request
 * ends. The mode string fixed at construction decides whether the count goes up or down.
 */
package com.norvero.realtime.fragment;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;
import com.norvero.realtime.activity.ResourceIds.StringRes;

import org.json.JSONException;
import org.json.JSONObject;

class BadgeUpdateCallback extends RequestCallBack<String> {
    /**
     * Compared with equals in onSuccess, so it must not be null; "A" increments the badge and any
     * other value decrements it.
     */
    final String mode;
    final BottomPanelFragment panel;

    BadgeUpdateCallback(BottomPanelFragment panel, String mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        panel.dismissDialog();

        Logger.debug(BottomPanelFragment.TAG, "onFailure msg = " + msg);
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.debug(BottomPanelFragment.TAG, "onStart");
        panel.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        panel.dismissDialog();

        String result = responseInfo.result;
        Logger.debug(BottomPanelFragment.TAG, "onSuccess responseInfo.result=" + result);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            JSONObject headerObject = jsonObject.getJSONObject("header");
            int code = headerObject.optInt("code");
            // Only a header code equal to CODE_SUCCESS changes the badge; any other code shows the
            // generic operation error toast, and optInt reads a missing code as 0.
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                if (mode.equals("A")) {
                    // The count is read and written back, so 3 becomes 4 in mode "A" and 2 in any
                    // other mode.
                    panel.badgeView.setBadgeCount(panel.badgeView.getBadgeCount() + 1);
                } else {
                    panel.badgeView.setBadgeCount(panel.badgeView.getBadgeCount() - 1);
                }
            } else {
                panel.toastHelper.show(StringRes.error_operation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
