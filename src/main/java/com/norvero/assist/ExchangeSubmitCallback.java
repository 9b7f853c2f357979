/*
 * Handles the reply to an exchange submission from ExchangeActivity and carries the amount that
 * was submitted. onStart shows the loading dialog, and both outcomes dismiss it. On a success code
 * it shows a success hint and sets the activity's exchanged flag. It then adds the amount to the
 * current user's frozenDous and saves the user back as Gson JSON through CUser.saveUser.
 */
package com.norvero.assist;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeSubmitCallback extends RequestCallBack<String> {
    final ExchangeActivity activity;
    /**
     * Amount of the submitted exchange, added to the user's frozen count only when the server
     * reports success.
     */
    final int amount;

    ExchangeSubmitCallback(ExchangeActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissLoadingDialog();
        activity.getRequestManager().showMessage(ResourceIds.StringIds.error_network);
        Logger.info(ExchangeActivity.TAG, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(ExchangeActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoadingDialog();

        String responseString = responseInfo.result;
        Logger.info(ExchangeActivity.TAG, "onSuccess responseInfo.result=" + responseString);

        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject header = responseObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                activity.getRequestManager().showMessage(ResourceIds.StringIds.hint_exchange_success);
                activity.exchanged = true;

                // 更新冻结豆子数
                CUser user = CUser.getCurrentUser();
                // frozenDous is stored as a string, so it is parsed, summed and written back as a
                // string; for example, "30" with amount 20 becomes "50".
                int newFrozenDous = Integer.valueOf(user.frozenDous) + amount;
                user.frozenDous = String.valueOf(newFrozenDous);
                Gson gson = new Gson();
                // The whole user object is serialized, so every other field is saved as it
                // currently stands in memory.
                String json = gson.toJson(user, CUser.class);
                CUser.saveUser(json);
            } else {
                activity.getRequestManager().showText(header.optString("desc"));
                Logger.warn(ExchangeActivity.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
