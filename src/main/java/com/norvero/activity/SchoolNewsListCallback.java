/*
 * Loads one page of school news into the news screen's list. Both outcomes end the pull-to-refresh
 * animation. On a success code the page counter advances, each element of body.list becomes a
 * SchoolNews, and the list is replaced or extended depending on refresh. Other codes show the
 * server's description as a toast.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.entity.SchoolNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SchoolNewsListCallback extends RequestCallBack<String> {

	final SchoolNewsActivity activity;

	final boolean refresh;

	SchoolNewsListCallback(SchoolNewsActivity schoolNewsActivity,
			boolean refresh) {
		this.activity = schoolNewsActivity;
		this.refresh = refresh;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.listView.onRefreshComplete();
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
			Logger.debug(SchoolNewsActivity.TAG, res);

			JSONObject jo = new JSONObject(res);
			JSONObject header = jo.getJSONObject("header");
			final int code = header.getInt("code");
			// desc is read before the code check, so a header without it makes even a success
			// reply throw and be ignored.
			final String desc = header.getString("desc");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				activity.pageIndex++;
				JSONObject body = jo.getJSONObject("body");
				JSONArray ja = body.getJSONArray("list");

				List<SchoolNews> list = new ArrayList<SchoolNews>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jit = ja.getJSONObject(i);
					SchoolNews e = new SchoolNews();
					// Every item field uses optString, so an element missing any of them is still
					// added rather than aborting the page.
					e.setNewsInfoId(jit.optString("newsInfoId"));
					e.setTitle(jit.optString("title"));
					e.setPicture(jit.optString("picture"));
					e.setUrl(jit.optString("url"));
					e.setOrganizationId(jit.optString("organizationId"));
					e.setLastUpdatedTime(jit.optString("lastUpdatedTime"));
					list.add(e);
				}

				// The old items are cleared only once the new page has parsed, so a malformed
				// reply keeps the current list.
				if (refresh) {
					activity.newsList.clear();
					activity.adapter.notifyDataSetChanged();
				}
				activity.newsList.addAll(list);
				activity.adapter.notifyDataSetChanged();

			} else {
				activity.toaster.show(desc);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
