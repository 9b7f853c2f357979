/*
 * Handles the response to deleting a batch of templates. On a success header code it shows the
 * delete-success message and removes exactly the items passed at construction from the adapter, so
 * the list changes only after the server confirms. Other codes show the header's desc. A parse
 * error or a transport failure shows the delete-failed message.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteTemplateCallback extends RequestCallBack<String> {

    final TemplateActivity activity;
    /**
     * The templates sent for deletion, kept so the same objects can be removed from the adapter on
     * success.
     */
    final List items;


    DeleteTemplateCallback(TemplateActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public void onStart() {
        Logger.debug(TemplateActivity.logTag, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.listView.onRefreshComplete();
        final String result = responseInfo.result;
        Logger.debug(TemplateActivity.logTag, "onSuccess result=" + result);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject header = object.getJSONObject("header");
            // getInt, unlike the optInt used in the other callbacks, throws when code is missing
            // or not numeric, which leads to the delete-failed message in the catch.
            final int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                activity.toaster.show(AppResourceIds.StringIds.delete_success);
                activity.templateAdapter.removeTemplates(items);
            } else {
                final String desc = header.optString("desc");
                activity.toaster.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.toaster.show(AppResourceIds.StringIds.delete_failed);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.toaster.show(AppResourceIds.StringIds.delete_failed);
    }
}
