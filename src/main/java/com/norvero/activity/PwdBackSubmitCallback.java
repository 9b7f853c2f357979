/*
 * Handles the reply to PwdBackActivity's submission. The activity's progress dialog appears on
 * start and is dismissed on failure, and on success before parsing. A success code simply finishes
 * the screen with no toast or result. Any other code shows the server's desc, and a network
 * failure shows a generic toast.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

class PwdBackSubmitCallback extends RequestCallBack<String> {

    private final PwdBackActivity activity;

    PwdBackSubmitCallback(PwdBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.dismissDialog();
        activity.toaster.show(R.string.netFailed);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        activity.dismissDialog();

        Logger.debug(PwdBackActivity.TAG, arg0.result);

        try {
            String contentString = arg0.result;
            JSONObject jsonObject = new JSONObject(contentString);
            JSONObject headerJSONObject = jsonObject.getJSONObject("header");
            int code = headerJSONObject.getInt("code");
            // desc is read before the code check, so even a success reply must carry it, or the
            // screen stays open with no message.
            String desc = headerJSONObject.getString("desc");
            if(code == BaseParamsBuilder.CODE_SUCCESS){
                activity.finish();

            }else{
                activity.toaster.show(desc);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
