/*
 * Loads one page of saved addresses into the address-management list. The progress dialog and the
 * pull-to-refresh indicator are both stopped before parsing, so they stop even when the reply is
 * bad. On a success code, Gson converts the body's list, which then replaces or extends
 * activity.addresses depending on refresh. The adapter is then told to redraw, and only then does
 * the page index advance.
 */
package com.norvero.schoolmall;

import com.common.entity.BaseParamsBuilder;
import com.google.gson.Gson;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolmall.entity.AddressInfo;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressListCallback extends RequestCallBack<String> {
    final AddressManageActivity activity;
    /**
     * When true, the shown entries are replaced by this page; when false, the page is appended
     * after them.
     */
    final boolean refresh;

    AddressListCallback(final AddressManageActivity activity, final boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Logger.debug(AddressManageActivity.TAG, "onSuccess result=" + result);
        activity.dismissProgress();
        activity.listView.onRefreshComplete();

        try {
            JSONObject object = new JSONObject(result);
            JSONObject headerObj = object.getJSONObject("header");
            int code = headerObj.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject bodyObj = object.getJSONObject("body");
                JSONArray listArray = bodyObj.getJSONArray("list");
                Gson gson = new Gson();
                // The token subclass supplies List<AddressInfo> as a runtime Type, which Gson
                // needs in order to build typed AddressInfo elements.
                Type type = new AddressInfoListTypeToken(this).getType();
                List<AddressInfo> list = gson.fromJson(listArray.toString(), type);
                if (refresh) {
                    activity.addresses.clear();
                }
                activity.addresses.addAll(list);
                activity.adapter.notifyDataSetChanged();
                // Advanced only after a successful load, so a failed or rejected reply leaves it
                // unchanged; for example, two successful loads starting from 1 leave it at 3.
                activity.pageIndex++;
            } else {
                activity.toast.show(headerObj.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissProgress();
        activity.listView.onRefreshComplete();
        activity.toast.showRes(R.string.error_network);
    }
}
