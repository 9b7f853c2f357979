/*
 * xUtils callback for one member-page request from GroupMemberActivity. It shows the loading
 * dialog on start. On success it parses a response with a header code and a body list, then merges
 * that list into the activity's members, advances pageIndex and caches the page. Errors show the
 * header's desc or a network toast.
 */
package com.norvero.schoollink;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoollink.entity.GroupMember;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupMemberLoadCallback extends RequestCallBack<String>{
    final GroupMemberActivity activity;
    final boolean replace;
    GroupMemberLoadCallback(GroupMemberActivity activity, boolean replace){

        this.activity = activity;
        this.replace = replace;
    }

    @Override
    public void onStart() {
        Logger.debug(GroupMemberActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Loading and the refresh spinner end first, so they stop even when parsing fails below.
        activity.dismissLoading();
        activity.listView.onRefreshComplete();
        String result = responseInfo.result;
        String desc = "";
        Logger.debug(GroupMemberActivity.TAG,"onSuccess result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS){
                JSONObject body = json.getJSONObject("body");
                JSONArray array = body.getJSONArray("list");
                Gson gson = new Gson();
                GroupMemberListType type = new GroupMemberListType(this);
                Type listGroup = type.getType();
                // The list array is turned back into a string so Gson can read it with the
                // captured List<GroupMember> type.
                List<GroupMember> list = gson.fromJson(array.toString(), listGroup);
                // On a pull-down refresh the old rows are cleared before the new page is added.
                if (replace){
                    activity.members.clear();
                    activity.adapter.notifyDataSetChanged();
                }
                activity.members.addAll(list);
                activity.adapter.notifyDataSetChanged();
                // Advances even when the page is empty, for example from 3 to 4 after an empty
                // list.
                activity.pageIndex++;
                activity.cacheMembers(list);
            }else{

                // Any other code shows the server's desc, and members and pageIndex stay as they
                // were.
                desc = header.optString("desc");
                activity.toaster.showMessage(desc);
            }
        } catch (JSONException e) {
            // A malformed response is only printed, leaving the list and pageIndex unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissLoading();
        activity.listView.onRefreshComplete();
        // pageIndex is untouched, so the next pull retries the same page.
        activity.toaster.showToast(ResourceIds.StringIds.error_network);
    }
}
