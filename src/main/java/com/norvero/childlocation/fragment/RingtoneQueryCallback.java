/*
 * Handles the GetDevicesSetting reply that SelectRingtoneFragment requests once its rows exist,
 * and turns the server's SelectTinkle value into the fragment's checked row. onStart shows the
 * progress dialog, and both result paths dismiss it. On a success code, each entry of body.devices
 * writes selectedIndex and refreshes the check marks, so with several devices the last entry
 * decides. A non-success code shows the header's desc.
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

class RingtoneQueryCallback extends RequestCallBack<String> {

    final SelectRingtoneFragment owner;

    RingtoneQueryCallback(SelectRingtoneFragment ownerFragment) {
        owner = ownerFragment;
    }

    @Override
    public void onStart() {
        Logger.debug(SelectRingtoneFragment.TAG, "onStart");
        owner.progressDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.dismissProgress();
        final String result = responseInfo.result;
        Logger.debug(SelectRingtoneFragment.TAG, "onSuccess result=" + result);

        try {
            JSONObject response = new JSONObject(result);
            final JSONObject header = response.getJSONObject("header");
            final int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = response.getJSONObject("body");
                final JSONArray devices = body.getJSONArray("devices");
                // An empty devices array leaves the current selection unchanged, which is row 0
                // unless set earlier.
                if (devices != null && devices.length() > 0) {
                    for(int i = 0; i < devices.length(); i++) {
                        final JSONObject device = devices.getJSONObject(i);
                        final String selectTinkle = device.optString("SelectTinkle");
                        // The server value is one based: "3" selects row index 2. A non numeric
                        // value throws NumberFormatException, which is caught and logged below.
                        final int rindex = Integer.parseInt(selectTinkle) - 1;
                        // A value of "0" gives -1, which updateSelection raises to 0. A value
                        // above "10" gives an index that no row has, so no row is checked.
                        owner.selectedIndex = rindex;
                        owner.updateSelection();
                    }
                }
            } else {
                owner.loadingHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            // A malformed reply lands here after the progress dialog is already gone. Entries
            // handled before the failure keep their effect.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.dismissProgress();

        // Failure details are dropped; the user sees only the generic network error string.
        owner.loadingHelper.show(ResourceIds.StringRes.error_network);
    }

}
