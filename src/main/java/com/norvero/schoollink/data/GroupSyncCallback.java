/*
 * xUtils request callback that turns the group-list response requested by ImInfoStore.fetchGroups
 * into stored XGroup rows. On success it compares header.code with the shared success code, reads
 * body.list, converts it with Gson and saves or updates every entry through the store. HTTP
 * failures, other codes and JSON or database errors are only logged, and the local table is left
 * as it was.
 */
package com.norvero.schoollink.data;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoollink.entity.XGroup;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupSyncCallback extends RequestCallBack<String> {

	final ImInfoStore store;

	GroupSyncCallback(ImInfoStore store) {
		this.store = store;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.d(ImInfoStore.TAG, "onStart");
	}

	@Override
	public void onFailure(HttpException err, String msg) {
		Logger.e(ImInfoStore.TAG, "onFailure msg = " + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Logger.d(ImInfoStore.TAG, "onSuccess responseInfo.result=" + result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// optInt gives 0 when header has no code, while a missing header or body throws
			// JSONException and ends in the catch below.
			int code = jsonObject.getJSONObject("header").optInt("code");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				JSONObject json = jsonObject.getJSONObject("body");
				JSONArray list = json.getJSONArray("list");
				if (list == null || list.length() < 0) {
					return;
				}
				Gson gson = new Gson();
				Type type = new GroupListType().getType();
				List<XGroup> groups = gson.fromJson(list.toString(), type);
				// saveOrUpdateAll inserts new rows and updates existing ones by entity id, so
				// repeating the sync does not duplicate groups.
				store.saveGroups(groups);
			} else {
				Logger.e(ImInfoStore.TAG, "error code is code=" + code);
			}
		} catch (JSONException | DbException e) {
			e.printStackTrace();
		}
	}
}
