/*
 * Handles the reply to AttendanceFilterFragment's filter-options request. In every case except
 * onStart it first closes the fragment's loading dialog. A network failure shows a network-error
 * toast. A header code equal to CODE_SUCCESS sends the body to saveFilterCache and then
 * applyFilterData. Any other code shows the header's "desc" text, and a malformed reply shows the
 * load-failed toast.
 */
package com.norvero.schoolinfo.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolinfo.AppResourceIds.StringIds;

import org.json.JSONException;
import org.json.JSONObject;

class FilterRequestCallback extends RequestCallBack<String> {
    /**
     * The fragment whose toaster, cache and list this callback updates.
     */
    final AttendanceFilterFragment fragment;
    FilterRequestCallback(AttendanceFilterFragment fm) {
        fragment = fm;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        fragment.dismissLoading();
        fragment.toaster.show(StringIds.error_network);
        Logger.log(AttendanceFilterFragment.TAG, "onFailure msg=" + msg);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
        Logger.log(AttendanceFilterFragment.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.dismissLoading();
        String json = responseInfo.result;
        Logger.log(AttendanceFilterFragment.TAG, "onSuccess result=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);

            // Both "header" and "code" are required; if either is missing, getJSONObject or getInt
            // throws and the load-failed toast is shown.
            JSONObject header = jsonObject.getJSONObject("header");

            if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonObject.getJSONObject("body");
                // The body is saved before it is applied, so the cache already holds it even if
                // applyFilterData throws partway through.
                fragment.saveFilterCache(body);
                fragment.applyFilterData(body);
            } else {
                fragment.toaster.show(header.getString("desc"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            fragment.toaster.show(StringIds.load_failed);
        } catch (Exception e) {
        }
    }
}
