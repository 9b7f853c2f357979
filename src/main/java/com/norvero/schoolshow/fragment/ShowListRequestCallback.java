/*
 * Handles a show-list request for ShowListFragment. It ends the pull-to-refresh animation unless
 * the fragment's list view is already gone. On a success code it advances the page and passes the
 * "list" array, with the refresh flag fixed when the request was made, to updateShowList. Other
 * codes show the server's "desc" text, and network failures show a network error.
 */
package com.norvero.schoolshow.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolshow.AppResources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShowListRequestCallback extends RequestCallBack<String> {
	final ShowListFragment fragment;
	/**
	 * Fixed when the request is sent, so the response is applied as a replace or an append
	 * according to the action that started it.
	 */
	final boolean isRefresh;

	ShowListRequestCallback(ShowListFragment fragment, boolean isRefresh) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// refreshListView is null after onDestroy, so the refresh animation is stopped only while
		// the fragment still has its view.
		if (fragment.refreshListView == null) {
			Logger.warn(ShowListFragment.TAG, "fragment maybe has destroyed");
		} else {
			fragment.refreshListView.onRefreshComplete();
		}
		Logger.debug(ShowListFragment.TAG, "onFailure msg = " + msg);
		fragment.messageHelper.show(AppResources.StringRes.error_network);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(ShowListFragment.TAG, "onStart");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Once the fragment is destroyed, the whole response is dropped, including the page
		// increment and the list update.
		if (fragment.refreshListView == null) {
			Logger.warn(ShowListFragment.TAG, "fragment maybe has destroyed");
			return;
		}
		fragment.refreshListView.onRefreshComplete();
		String stringResponse = responseInfo.result;
		Logger.debug(ShowListFragment.TAG, "onSuccess responseInfo.result=" + stringResponse);
		JSONObject resultJSON;
		try {
			resultJSON = new JSONObject(stringResponse);
			JSONObject headerJSON = resultJSON.getJSONObject("header");
			// optInt returns 0 when "code" is missing, so such a response takes the error branch
			// instead of throwing.
			int code = headerJSON.optInt("code");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				// The page advances before the body is read, so it moves forward on every success
				// code, however many items come back.
				fragment.page++;
				JSONObject bodyJSON = resultJSON.getJSONObject("body");
				// getJSONArray throws when "list" is absent; the exception is only logged, and the
				// user sees no message.
				JSONArray showArray = bodyJSON.getJSONArray("list");
				fragment.updateShowList(showArray, isRefresh);

			} else {
				Logger.error(ShowListFragment.TAG, "error code is code=" + code);
				fragment.messageHelper.show(headerJSON.optString("desc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
