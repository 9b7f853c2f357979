/*
 * Handles the HTTP response to the group list request sent by GroupFragment. It shows the
 * fragment's loading dialog on start and hides it on failure or success. On a success code it
 * parses body.list into XGroup objects. Those objects replace the contents of the fragment's
 * shared groups list, the adapter is notified, and the groups are saved through ImInfoStore.
 */
package com.norvero.schoollink.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoollink.data.ImInfoStore;
import com.norvero.schoollink.entity.XGroup;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupCallback extends RequestCallBack<String> {
    final GroupFragment fragment;

    GroupCallback(GroupFragment inner) {
        fragment = inner;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        fragment.hideProgressDialog();
        Logger.error(GroupFragment.TAG, "onFailure msg = " + msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog comes from the fragment's onCreate, and the request is only sent from
        // onViewCreated, so the dialog already exists here.
        fragment.progressDialog.show();
        Logger.debug(GroupFragment.TAG, "onStart");

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        fragment.hideProgressDialog();
        String result = responseInfo.result;
        Logger.debug(GroupFragment.TAG, "onSuccess responseInfo.result=" + result);

        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            // optInt returns 0 when code is absent, so a missing code is compared as 0.
            int code = header.optInt("code");

            if (code == BaseParamsBuilder.CODE_SUCCESS) {

                JSONObject body = json.getJSONObject("body");
                // getJSONObject and getJSONArray throw JSONException when body or list is missing.
                // That lands in the catch and leaves the displayed list unchanged.
                JSONArray array = body.getJSONArray("list");
                if (array != null && array.length() >= 0) {

                    Gson gson = new Gson();
                    // The TypeToken subclass captures the generic type List<XGroup>, so Gson
                    // builds XGroup elements rather than maps.
                    final Type type = new GroupListTypeToken(this).getType();
                    List<XGroup> groupList = gson.fromJson(array.toString(), type);
                    // Clearing and refilling the same list object keeps the adapter's reference
                    // valid. A new list assigned to the field would not reach the adapter.
                    fragment.groups.clear();
                    fragment.groups.addAll(groupList);
                    fragment.groupAdapter.notifyDataSetChanged();

                    // A DbException from saving is caught below, after the on-screen list has
                    // already been updated.
                    ImInfoStore store = new ImInfoStore(fragment.getActivity());
                    store.saveGroups(groupList);
                }
            } else {
                Logger.error(GroupFragment.TAG, "error code is code=" + code);
            }
        } catch (JSONException | DbException e) {
            e.printStackTrace();
        }

    }
}
