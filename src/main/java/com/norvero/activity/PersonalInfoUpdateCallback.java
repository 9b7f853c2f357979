/*
 * Handles the server reply after a new portrait URL is submitted for the personal info screen. On
 * a success code, it records both the activity's local image URI and the uploaded portraitUrl on
 * the activity's user, saves that user as JSON through CUser, and asks the activity to redraw the
 * avatar. A failing code shows the server's desc text and a network failure shows a generic toast;
 * neither changes the stored user.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalInfoUpdateCallback extends RequestCallBack<String> {

    private final PersonalInfoActivity activity;
    private final String portraitUrl;

    PersonalInfoUpdateCallback(PersonalInfoActivity activity, String portraitUrl) {
        this.activity = activity;
        this.portraitUrl = portraitUrl;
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
            Logger.debug(PersonalInfoActivity.TAG, contentString);
            JSONObject jsonObject = new JSONObject(contentString);
            JSONObject headerJSONObject = jsonObject.getJSONObject("header");
            int code = headerJSONObject.getInt("code");
            if(code == BaseParamsBuilder.CODE_SUCCESS){
                // imageUri must be set on the activity before this reply arrives, or toString here
                // throws a NullPointerException.
                activity.user.localAddress = activity.imageUri.toString();
                activity.user.portraitUrl = portraitUrl;
                CUser.saveUser(new Gson().toJson(activity.user, CUser.class));
                activity.refreshAvatar();
            }else{
                String desc = headerJSONObject.getString("desc");
                activity.toaster.show(desc);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            activity.toaster.show("");
        }

    }

}
