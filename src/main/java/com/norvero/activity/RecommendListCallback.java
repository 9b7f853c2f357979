/*
 * Loads one page of recommended items into the recommendation discovery screen. Both outcomes end
 * the pull-to-refresh animation. On a success code the page counter advances and each element of
 * body.list becomes a RecommendInfo. The activity's list is then replaced or extended depending on
 * refresh. Non-success codes and network failures show nothing to the user.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.entity.RecommendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendListCallback extends RequestCallBack<String> {

	final DiscoveryRecActivity activity;

	final EntryParamsBuilder builder;

	final boolean refresh;

	RecommendListCallback(DiscoveryRecActivity activity,
			EntryParamsBuilder ueb, boolean refresh) {
		this.activity = activity;
		this.builder = ueb;
		this.refresh = refresh;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.listView.onRefreshComplete();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.listView.onRefreshComplete();
		try {
			String res = responseInfo.result;

			JSONObject jo = new JSONObject(res);
			JSONObject jh = jo.getJSONObject("header");
			final int code = jh.getInt("code");
			// desc is required; if the header lacks it, the whole reply is dropped even when the
			// code is a success.
			final String message = jh.getString("desc");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				// pageIndex is incremented before the items are parsed, so a parse error later in
				// the reply still leaves it advanced.
				activity.pageIndex++;
				JSONObject jbody = jo.getJSONObject("body");
				JSONArray ja = jbody.getJSONArray("list");

				List<RecommendInfo> list = new ArrayList<RecommendInfo>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jit = ja.getJSONObject(i);
					RecommendInfo e = new RecommendInfo();

					// The item id comes from the newsInfoId field. Id, title, picture and url are
					// required, while organizationId and lastUpdatedTime are optional.
					e.setRecommendInfoId(jit.getString("newsInfoId"));
					e.setTitle(jit.getString("title"));
					e.setPicture(jit.getString("picture"));
					e.setUrl(jit.getString("url"));
					e.setOrganizationId(jit.optString("organizationId"));
					e.setLastUpdatedTime(jit.optString("lastUpdatedTime"));
					list.add(e);
				}

				// The old items are cleared only after every element has parsed, so a bad element
				// keeps the current list.
				if (refresh) {
					activity.recommendList.clear();
					activity.adapter.notifyDataSetChanged();
				}
				activity.recommendList.addAll(list);
				activity.adapter.notifyDataSetChanged();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
