/*
 * Loads one page of message templates into TemplateActivity. Success and failure both end the
 * pull-to-refresh indicator first. A successful page is read from body.list with Gson and
 * TemplateListType, appended to the activity's template list, and pageIndex goes up by one. A
 * refresh call empties the list before appending. A non-success header shows its desc text.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolinfo.entity.Template;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.Logger;

class TemplateListRequestCallback extends RequestCallBack<String> {
    final TemplateActivity activity;
    /** Whether the list is reloaded from scratch instead of appended to. */
    final boolean refresh;

    TemplateListRequestCallback(TemplateActivity activity, boolean refresh) {
        super();
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // Failure only stops the refresh indicator; no message is shown.
        this.activity.listView.onRefreshComplete();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
        Logger.log(TemplateActivity.logTag, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.listView.onRefreshComplete();
        String result = responseInfo.result;
        Logger.log(TemplateActivity.logTag, "onSuccess result=" + result);
        try {
            JSONObject response = new JSONObject(result);
            JSONObject header = response.getJSONObject("header");
            if(header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                JSONArray list = response.getJSONObject("body").getJSONArray("list");
                Gson gson = new Gson();
                // A new TemplateListType supplies the List<Template> type so Gson returns typed
                // Template objects.
                Type type = new TemplateListType(this).getType();
                List<Template> templates = gson.fromJson(list.toString(), type);
                // Refresh replaces the list rather than appending to it. For example, with 20
                // items shown and a new 10-item page, refresh leaves 10, while a plain page load
                // leaves 30.
                if(this.refresh) {
                    this.activity.templates.clear();
                    this.activity.templateAdapter.notifyDataSetChanged();
                }

                this.activity.templates.addAll(templates);
                this.activity.templateAdapter.notifyDataSetChanged();
                // Advanced only after a page is added, so rejected or malformed responses leave it
                // unchanged. For example, 2 becomes 3 after one successful page.
                this.activity.pageIndex++;
            }
            else {
                // The server's desc text is shown as the toast.
                this.activity.toaster.show(header.optString("desc"));
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
