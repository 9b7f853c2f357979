/*
 * Handles a BottomPanelFragment request whose only success effect is to notify the panel's
 * listener through onActionSuccess. onStart shows the panel's progress dialog, and both onFailure
 * and onSuccess dismiss it first. A header code other than CODE_SUCCESS is logged as an error with
 * no toast. Unparseable responses are only printed.
 */
package com.norvero.realtime.fragment;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class BottomPanelActionCallback extends RequestCallBack<String> {
    final BottomPanelFragment panel;

    BottomPanelActionCallback(BottomPanelFragment panel) {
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
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // panelListener may be null; then a successful response has no effect beyond
                // closing the dialog.
                if (panel.panelListener != null) {
                    panel.panelListener.onActionSuccess();
                }
            } else {
                Logger.error(BottomPanelFragment.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            // A missing "header" object or invalid JSON ends up here without notifying the
            // listener.
            e.printStackTrace();
        }
    }
}
