/*
 * Merges one fetched page of album pictures into the pictures list shared with ClassAlbumActivity.
 * On a success code it advances pageIndex and parses body.list into a temporary list of
 * PictureInfo. If the activity's refreshFromTop flag is set, it clears the existing pictures
 * before appending the page. Because the page is parsed into temp first, a JSON error partway
 * through leaves the displayed list unchanged. Loading and refresh handling matches the other
 * album callbacks.
 */
package com.norvero.schoolshow;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolshow.entity.PictureInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClassAlbumPageCallback extends RequestCallBack<String> {

    final ClassAlbumActivity activity;

    ClassAlbumPageCallback(ClassAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        activity.pullRefreshGrid.onRefreshComplete();
        try {
            String result = responseInfo.result;
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                // Incremented as soon as the code is a success, before the list is parsed.
                // pageIndex 1 becomes 2 whether the page holds 20 pictures or none.
                activity.pageIndex++;
                JSONObject body = json.getJSONObject("body");
                JSONArray array = body.getJSONArray("list");
                List<PictureInfo> temp = new ArrayList<PictureInfo>();
                com.common.util.Logger.debug(ClassAlbumActivity.TAG,"page的控制，看看返回list没有数据的情况下"+array);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject picture = array.getJSONObject(i);
                    PictureInfo p = new PictureInfo();
					p.setPhotosId(picture.getString("photosId"));
					p.setPhotoUrl(picture.getString("photoUrl"));
					p.setUserId(picture.getString("userId"));
                    p.setOrganizationId(picture.getString("organizationId"));
                    temp.add(p);
                }
                // refreshFromTop decides between replacing and appending. With 15 old pictures and
                // 10 new ones, the list ends at 10 when the flag is set and at 25 when it is not.
                if (activity.refreshFromTop) {
                    activity.pictures.clear();
                    activity.adapter.notifyDataSetChanged();
                }
                activity.pictures.addAll(temp);
                activity.adapter.notifyDataSetChanged();

            } else {
                activity.toast.showText(header.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
