/*
 * Handles the reply to a request that adds pictures to the class album held by ClassAlbumActivity.
 * onStart shows the activity's loading dialog. Both onSuccess and onFailure first dismiss loading
 * and end the grid's pull-to-refresh state. On a success code, each entry of body.list becomes a
 * PictureInfo that is appended to activity.pictures, and the adapter is then notified once. Any
 * other code shows the header's desc text.
 */
package com.norvero.schoolshow;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolshow.entity.PictureInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClassAlbumAppendCallback extends RequestCallBack<String> {

    final ClassAlbumActivity activity;

    ClassAlbumAppendCallback(ClassAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // These run before any parsing, so the spinner and refresh indicator stop even when the
        // reply is not valid JSON.
        activity.dismissLoading();
        activity.pullRefreshGrid.onRefreshComplete();

        try {
            String result = responseInfo.result;
            Logger.debug(ClassAlbumActivity.TAG, result);
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            int code = header.getInt("code");

            Logger.debug(ClassAlbumActivity.TAG,"我现在想知道添加之前有哪些地址"+activity.selectedUris);

            // Only a success code reads body; an error reply may leave body out without causing a
            // parse error.
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = json.getJSONObject("body");
                JSONArray array = body.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject picture = array.getJSONObject(i);
                    PictureInfo p = new PictureInfo();
					p.setPhotosId(picture.getString("photosId"));
					p.setPhotoUrl(picture.getString("photoUrl"));
					p.setUserId(picture.getString("userId"));
                    p.setOrganizationId(picture.getString("organizationId"));
                    // New pictures are appended and none are replaced: 10 pictures shown plus 2
                    // returned gives 12.
                    activity.pictures.add(p);
                }
                activity.adapter.notifyDataSetChanged();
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
        // Shows a fixed network-failure message; the exception and its message are not used.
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
