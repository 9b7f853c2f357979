/*
 * Toasts the outcome of a verification code request for PwdBackActivity: a generic message on
 * network failure, a sent notice on a success code, and the server's desc otherwise. It shows no
 * dialog and leaves the countdown alone.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

class PwdBackSendCodeCallback extends RequestCallBack<String> {

    private final PwdBackActivity activity;

    PwdBackSendCodeCallback(PwdBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.toaster.show(R.string.netFailed);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {

         try {
            String contentString = arg0.result;
            JSONObject jsonObject = new JSONObject(contentString);
            JSONObject headerJSONObject = jsonObject.getJSONObject("header");
            int code = headerJSONObject.getInt("code");
            // desc is read before branching, so a success reply without desc throws into the catch
            // and the user sees nothing.
            String desc = headerJSONObject.getString("desc");
            if(code != BaseParamsBuilder.CODE_SUCCESS){
                activity.toaster.show(desc);
            }else{
                activity.toaster.show(R.string.verify_code_has_sent);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
