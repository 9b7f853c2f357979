/*
 * Loads a list of reason strings from a server response into the static arrays of MyOrderFragment.
 * The response is parsed as JSON, and only a header code equal to BaseParamsBuilder.CODE_SUCCESS
 * lets it read body.list. Each item's "content" string is copied in list order. A type of "3"
 * fills cancelReasons, and any other type fills returnReasons. Failures and parse errors are only
 * logged, so nothing is shown to the user.
 */
package com.norvero.schoolmall.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FilterOptionsCallback extends RequestCallBack<String> {
    final MyOrderFragment fragment;
    /**
     * Picks the target array. It is compared with equals, so it must be non-null when a success
     * response arrives.
     */
    final String type;

    FilterOptionsCallback(MyOrderFragment fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onStart() {
        Logger.debug(MyOrderFragment.logTag, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        final String result = responseInfo.result;
        Logger.debug(MyOrderFragment.logTag, "onSuccess result=" + result);

        try {
            // A missing header, body or list throws JSONException, which the catch below handles,
            // and both arrays stay as they were.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject headerObject = jsonObject.getJSONObject("header");
            int code = headerObject.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject bodyObject = jsonObject.getJSONObject("body");
                JSONArray listArray = bodyObject.getJSONArray("list");

                // An empty list leaves whatever array was stored earlier in place, instead of
                // replacing it with an empty one.
                if (listArray != null && listArray.length() > 0) {
                    int size = listArray.length();
                    // Example: type "3" with list [{"content":"A"},{"content":"B"}] gives
                    // cancelReasons {"A","B"}.
                    if (type.equals("3")) {
                        // The new array is assigned before the loop. If a later item throws, the
                        // slots from that item onwards stay null.
                        MyOrderFragment.cancelReasons = new String[size];
                        for (int i = 0; i < size; i++) {
                            JSONObject itemObject = listArray.optJSONObject(i);
                            MyOrderFragment.cancelReasons[i] = itemObject.getString("content");
                        }
                    } else {
                        // Reached for every type other than "3".
                        MyOrderFragment.returnReasons = new String[size];
                        for (int i = 0; i < size; i++) {
                            JSONObject itemObject = listArray.optJSONObject(i);
                            MyOrderFragment.returnReasons[i] = itemObject.getString("content");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.error(MyOrderFragment.logTag, "onFailure msg=" + s);
    }
}
