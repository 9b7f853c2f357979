/*
 * Reports the outcome of the ringtone command that SelectRingtoneFragment posts after a row is
 * tapped. The progress dialog is shown in onStart and dismissed in both onSuccess and onFailure. A
 * success code shows the set_success string and leaves the picker open; any other code shows the
 * header's desc.
 */
package com.norvero.childlocation.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.childlocation.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

class RingtoneSendCallback extends RequestCallBack<String> {

    final SelectRingtoneFragment owner;

    RingtoneSendCallback(SelectRingtoneFragment ownerFragment) {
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
                owner.loadingHelper.show(ResourceIds.StringRes.set_success);
            } else {
                owner.loadingHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            // An unparsable body is only logged. The user gets no message, and the check mark
            // already moved in onClick stays on the new row.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.dismissProgress();

        // The check mark set in onClick is not moved back when the send fails.
        owner.loadingHelper.show(ResourceIds.StringRes.error_network);
    }

}
