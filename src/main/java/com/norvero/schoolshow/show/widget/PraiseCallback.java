/*
 * Handles the server reply to one praise toggle. Only a JSON header code of 200 makes the owning
 * adapter flip the current user's praise on that show; any other code shows the header's desc
 * through the adapter's message helper, and failures or parse errors are only logged.
 */
package com.norvero.schoolshow.show.widget;

import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseCallback extends RequestCallBack<String> {
    final ShowListAdapter owner;
    final String showId;
    /**
     * The state before the tap; updatePraiseLocally removes the user's praise when true and adds
     * it when false.
     */
    final boolean praised;
	
	PraiseCallback(ShowListAdapter owner, String msgId, boolean isPraised) {
		this.owner = owner;
		this.showId = msgId;
		this.praised = isPraised;
	}
	
	@Override
	public void onFailure(HttpException exception, String msg) {
		Logger.debug(ShowListAdapter.TAG, "onFailure msg = " + msg);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(ShowListAdapter.TAG, "onStart");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Logger.debug(ShowListAdapter.TAG, "onSuccess responseInfo.result="
				+ result);
		try {
			JSONObject resultObj = new JSONObject(result);
			JSONObject header = resultObj.getJSONObject("header");
			// A missing code reads as 0 and is treated as an error.
			int statusCode = header.optInt("code");
			if (statusCode != 200) {
				Logger.error(ShowListAdapter.TAG, "error code is code="
						+ statusCode);
				owner.messageHelper.show(header.optString("desc"));
			} else {
				owner.updatePraiseLocally(this.showId, this.praised);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
