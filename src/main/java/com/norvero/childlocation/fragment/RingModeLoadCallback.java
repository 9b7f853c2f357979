/*
 * Receives the reply to RingModeDialogFragment's settings query. It shows the loading dialog on
 * start and dismisses it on success or failure. On a success code it reads the devices array from
 * the body. For each entry it parses TinkleSet into the fragment's ringMode and redraws the check
 * icons, so later entries overwrite earlier ones. Another code shows the header's desc, and a
 * network failure shows error_network.
 */
package com.norvero.childlocation.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.childlocation.ResourceIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RingModeLoadCallback extends RequestCallBack<String> {
    final RingModeDialogFragment fragment;

    RingModeLoadCallback(RingModeDialogFragment fn) {
        fragment = fn;
    }

    @Override
    public void onStart() {
        Logger.debug(RingModeDialogFragment.TAG, "onStart");
        fragment.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dismissed before parsing, so either exception caught below leaves no spinner showing.
        fragment.dismissLoading();
        String result = responseInfo.result;
        Logger.debug(RingModeDialogFragment.TAG, "onSuccess result=" + result);
        try {
            JSONObject content = new JSONObject(result);
            JSONObject header = content.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // getJSONArray throws JSONException when body or devices is missing, ending in the
                // first catch without touching ringMode.
                JSONArray devices = content.getJSONObject("body").getJSONArray("devices");
                if (devices != null && devices.length() > 0) {
                    // Example: devices [{"TinkleSet":"1"},{"TinkleSet":"0"}] sets ringMode to 1
                    // and then 0, ending with the ringtone row checked.
                    for (int i = 0; i < devices.length(); i++) {
                        JSONObject device = devices.getJSONObject(i);
                        String tinkleSet = device.optString("TinkleSet");
                        // A missing TinkleSet gives "" and parseInt throws NumberFormatException,
                        // which is caught separately below.
                        fragment.ringMode = Integer.parseInt(tinkleSet);
                        fragment.updateCheckIcons();
                    }
                }
            } else {
                fragment.toast.showToast(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Shows the generic network error rather than the failure message.
        fragment.dismissLoading();
        fragment.toast.showToast(ResourceIds.string.error_network);
    }
}
