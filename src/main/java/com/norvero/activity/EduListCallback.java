/*
 * Loads one page of education items into the discovery screen's list. Both outcomes end the
 * pull-to-refresh animation, and a failure also shows the net-failure message. On a success code
 * the page counter advances and the body's list array is deserialized with Gson. The items then
 * either replace the current list (refresh) or are appended to it.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;
import com.norvero.entity.EduInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EduListCallback extends RequestCallBack<String> {

	final DiscoveryEduActivity activity;

	/**
	 * True for a pull-down refresh that replaces the list; false for loading more, which appends.
	 */
	final boolean refresh;

	EduListCallback(DiscoveryEduActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.listView.onRefreshComplete();
		activity.toaster.show(R.string.netFailed);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.listView.onRefreshComplete();
		try {
			String res = responseInfo.result;

			Logger.debug(DiscoveryEduActivity.TAG, res);
			JSONObject jo = new JSONObject(res);
			JSONObject jh = jo.getJSONObject("header");
			final int code = jh.getInt("code");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				// The counter advances only on a success code; failed or malformed replies leave
				// it unchanged.
				activity.pageIndex++;
				JSONObject jbody = jo.getJSONObject("body");
				JSONArray ja = jbody.getJSONArray("list");

				Gson gson = new Gson();
				List<EduInfo> list = gson.fromJson(ja.toString(),
						new EduInfoListTypeToken(this).getType());

				if (refresh) {
					// The old items are cleared only after the new page has parsed, so a reply
					// that throws keeps the current list.
					activity.eduList.clear();
					activity.adapter.notifyDataSetChanged();
				}
				activity.eduList.addAll(list);
				activity.adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
