/*
 * Handles BottomPanelFragment requests whose success needs no UI change. onStart shows the panel's
 * progress dialog, and onFailure and onSuccess both dismiss it first. The only visible feedback is
 * a generic operation error toast when the header code is not CODE_SUCCESS. Network failures and
 * unparseable responses are only logged or printed.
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

class OperationResultCallback extends RequestCallBack<String> {
    final BottomPanelFragment panel;

    OperationResultCallback(BottomPanelFragment panel) {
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
            // Any header code other than CODE_SUCCESS shows the toast; optInt reads a missing code
            // as 0.
            if (code != BaseParamsBuilder.CODE_SUCCESS) {
                panel.toastHelper.show(StringRes.error_operation);
            }
        } catch (JSONException e) {
            // Invalid JSON or a missing "header" object ends here with no toast.
            e.printStackTrace();
        }
    }
}
