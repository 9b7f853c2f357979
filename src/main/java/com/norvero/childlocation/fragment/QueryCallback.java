/*
 * Fills the three number fields of SosNumberFragment from a query response. It shows the
 * fragment's loading dialog on start and hides it on both success and failure. On a success code
 * it copies body fields number1 to number3 into the three edit fields.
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

class QueryCallback extends RequestCallBack<String> {
    final SosNumberFragment dialog;
    QueryCallback(SosNumberFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        Logger.debug(SosNumberFragment.TAG, "onStart");
        this.dialog.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        this.dialog.dismissDialog();
        String result = info.result;
        Logger.debug(SosNumberFragment.TAG, "onSuccess result=" + result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject headObj = jsonObject.getJSONObject("header");
            int resultCode = headObj.getInt("code");
            // Only a header code equal to CODE_SUCCESS reads the body; any other code shows the
            // header's desc text as a toast.
            if (resultCode == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject bodyObj = jsonObject.getJSONObject("body");
                // optString yields an empty string for a missing key, so an absent number clears
                // its field.
                String number1 = bodyObj.optString("number1");
                String number2 = bodyObj.optString("number2");
                String number3 = bodyObj.optString("number3");

                this.dialog.firstNumberEdit.setText(number1);
                this.dialog.secondNumberEdit.setText(number2);
                this.dialog.thirdNumberEdit.setText(number3);
                this.dialog.firstNumberEdit.setSelection(this.dialog.firstNumberEdit.length());
            } else {
                String errorMsg = headObj.optString("desc");
                this.dialog.messageToast.show(errorMsg);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing header, code or body is only logged, and the fields keep
            // their previous text.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // The loading dialog is closed here as well, so a failed request does not leave it
        // showing.
        this.dialog.dismissDialog();
        this.dialog.messageToast.show(ResourceIds.StringRes.error_network);
    }
}
