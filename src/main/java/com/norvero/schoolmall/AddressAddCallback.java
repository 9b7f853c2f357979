/*
 * Handles the server reply to an add-address request. The form values are captured when the
 * callback is built. On a success code they are written into the activity's addressInfo along with
 * the id the server issued, and addressInfo goes back to the caller as the activity result before
 * the screen closes. The header's desc text is shown as a toast for every parsed reply, whatever
 * the code.
 */
package com.norvero.schoolmall;

import android.app.Activity;
import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AddressAddCallback extends RequestCallBack<String> {
    final String province;
    final String city;
    final String area;
    final String addr;
    final String receiverName;
    final String phoneId;
    final String postCode;
    final AddressAddActivity activity;

    /**
     * Takes the form values as arguments, so the result holds what was submitted rather than
     * whatever the fields contain when the reply arrives.
     */
    AddressAddCallback(final AddressAddActivity activity, final String province,
                       final String city, final String area, final String addr,
                       final String receiverName, final String phoneId, final String postCode) {
        this.activity = activity;
        this.province = province;
        this.city = city;
        this.area = area;
        this.addr = addr;
        this.receiverName = receiverName;
        this.phoneId = phoneId;
        this.postCode = postCode;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            String result = responseInfo.result;
            JSONObject object = new JSONObject(result);
            JSONObject headerObj = object.getJSONObject("header");
            int code = headerObj.getInt("code");
            activity.toast.show(headerObj.getString("desc"));
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject bodyObj = object.getJSONObject("body");
                // Only the id comes from the reply body; every other field is copied from the
                // values captured in the constructor.
                activity.addressInfo.setShipAddressId(bodyObj.getString("shipAddressId"));
                activity.addressInfo.setProvince(province);
                activity.addressInfo.setCity(city);
                activity.addressInfo.setArea(area);
                activity.addressInfo.setAddr(addr);
                activity.addressInfo.setReceiverName(receiverName);
                activity.addressInfo.setPhoneId(phoneId);
                activity.addressInfo.setRemark("9");
                activity.addressInfo.setPostCode(postCode);
                Intent data = new Intent();
                // The caller receives the filled addressInfo under the "address" extra with
                // RESULT_OK, and finish then closes the screen.
                data.putExtra("address", activity.addressInfo);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.toast.show("");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.toast.show("网络连接失败");
    }
}
