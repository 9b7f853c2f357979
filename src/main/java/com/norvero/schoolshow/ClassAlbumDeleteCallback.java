/*
 * Handles the server reply to deleting the pictures the user selected in ClassAlbumActivity. As in
 * the other album callbacks, onStart shows the loading dialog and both outcomes dismiss loading
 * and end the refresh state. On a success code, it removes each entry of selectedPictures from
 * pictures and then calls reload. Any other code shows the header's desc.
 */
package com.norvero.schoolshow;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ClassAlbumDeleteCallback extends RequestCallBack<String> {

    final ClassAlbumActivity activity;

    ClassAlbumDeleteCallback(ClassAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        activity.pullRefreshGrid.onRefreshComplete();

        try {
            String result = responseInfo.result;
            Logger.debug(ClassAlbumActivity.TAG, result);
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                // List.remove(Object) drops the first element equal to each selected entry and
                // ignores entries that are not present. selectedPictures itself is not cleared
                // here.
                for (int i = 0; i < activity.selectedPictures.size(); i++) {
                	activity.pictures.remove(activity.selectedPictures.get(i));
                }
                // Runs only after every selected picture has been removed from the local list.
                activity.reload();
            } else {
                activity.toast.showText(header.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.toast.showText("");
        }

    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissLoading();
        activity.pullRefreshGrid.onRefreshComplete();
        activity.toast.showText("网络连接失败");
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

}
