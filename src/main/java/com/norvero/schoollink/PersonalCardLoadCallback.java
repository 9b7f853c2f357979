/*
 * xUtils callback for the personal card request: it shows loading on start, turns a successful
 * body into a CUser and fills the card views, and otherwise shows the server's desc or a
 * network-error toast.
 */
package com.norvero.schoollink;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalCardLoadCallback extends RequestCallBack<String>{
    final PersonalCardActivity activity;
    PersonalCardLoadCallback(PersonalCardActivity activity){

        this.activity = activity;
    }

    @Override
    public void onStart() {
        Logger.debug(PersonalCardActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        String result = responseInfo.result;
        String desc = "";
        Logger.debug(PersonalCardActivity.TAG,"onSuccess result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS){
                JSONObject body = json.getJSONObject("body");
                Gson gson = new Gson();
                CUser user = gson.fromJson(body.toString(), CUser.class);
                // With no listeners passed, the loader just shows the image or the default avatar
                // from the activity's options.
                activity.imageLoader.displayImage(user.portraitUrl,activity.avatarView, activity.avatarOptions, null, null);
                activity.nameView.setText(user.name);
                // Students with at least one class show their first class name; everyone else
                // shows their post.
                if (user.isStudent() && user.hasClass()){
                    activity.classView.setText(user.classes.get(0).className);
                }else {
                    activity.classView.setText(user.post);
                }
            }else{

                desc = header.optString("desc");
                activity.toaster.showMessage(desc);
            }
        } catch (JSONException e) {
            // A malformed response is only printed, leaving the card views as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissLoading();
        activity.toaster.showToast(ResourceIds.StringIds.error_network);
    }
}
