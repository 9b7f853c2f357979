/*
 * Handles the reply to a menu-list page request for the menu screen. Both outcomes hide the
 * loading dialog and end the list's pull-to-refresh state, and a network failure also shows a
 * network error toast. On a success code it advances the activity's page counter and passes the
 * returned list to the activity's updateMenus, along with the isRefresh flag given at
 * construction.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;
import com.norvero.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MenuListCallback extends RequestCallBack<String> {

    private final MenuListActivity activity;
    private final boolean isRefresh;

    /**
     * isRefresh is only carried through to updateMenus; this class does not interpret it.
     */
    MenuListCallback(MenuListActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoadingDialog();
        // Failure ends the refresh state just as onSuccess does, so both outcomes leave the list
        // idle.
        activity.listView.onRefreshComplete();
        Logger.debug(MenuListActivity.TAG, "onFailure msg = " + msg);
        activity.toaster.show(R.string.error_network);//设置Toast
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(MenuListActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoadingDialog();
        activity.listView.onRefreshComplete();
        String contentString = responseInfo.result;
        Logger.debug(MenuListActivity.TAG, "onSuccess responseInfo.result=" + contentString);
        try {

            JSONObject jsonObject = new JSONObject(contentString);
            JSONObject headerJSONObject = jsonObject.getJSONObject("header");
            // optInt returns 0 when code is absent or not numeric, so a header without a code
            // takes the error branch unless CODE_SUCCESS itself is 0.
            int code = headerJSONObject.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // The page counter is advanced before the body is parsed, so if body or list is
                // missing, the JSONException still leaves page incremented although no menus were
                // added.
                activity.page++;
                JSONObject jsonBody = jsonObject.getJSONObject("body");
                JSONArray jsonArray = jsonBody.getJSONArray("list");
                activity.updateMenus(jsonArray, isRefresh);


            } else {
                Logger.error(MenuListActivity.TAG, "error code is code=" + code);
                activity.toaster.show(headerJSONObject.optString("desc"));//设置Toast
            }

        } catch (JSONException e) {
            // Malformed JSON is only printed; no toast appears, and the dialog and refresh were
            // already closed above.
            e.printStackTrace();
        }

    }
}
