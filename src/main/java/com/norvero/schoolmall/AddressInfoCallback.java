/*
 * Handles the HTTP response that fills in the address on the order confirmation page. When the
 * request starts it shows the activity's loading dialog, and it dismisses that dialog on failure
 * or on success. On a success code it parses the first entry of body.list into an AddressInfo,
 * stores it on the activity and asks the activity to show it.
 */
package com.norvero.schoolmall;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolmall.entity.AddressInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressInfoCallback extends RequestCallBack<String> {

    final OrderConfirmActivity activity;

    AddressInfoCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissDialog();
        Logger.debug(OrderConfirmActivity.TAG, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(OrderConfirmActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissDialog();
        String json = responseInfo.result;
        Logger.debug(OrderConfirmActivity.TAG, "onSuccess responseInfo.result=" + responseInfo.result);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing header object throws JSONException, which is only printed. A missing code
            // reads as 0 through optInt and is then compared with the success constant.
            int code = jsonObject.getJSONObject("header").optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONArray jsonArr = jsonObject.getJSONObject("body").getJSONArray("list");
                if (jsonArr != null && jsonArr.length() > 0) {
                    // Only the first address in the list is used. An empty list leaves the
                    // activity's current selection and display unchanged.
                    JSONObject item = jsonArr.getJSONObject(0);
                    Gson gson = new Gson();
                    activity.selectedAddress = gson.fromJson(item.toString(), AddressInfo.class);
                    activity.showAddress();
                }

            } else {
                Logger.error(OrderConfirmActivity.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
