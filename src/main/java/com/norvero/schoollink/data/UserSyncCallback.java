/*
 * Handles the user-info response requested by ImInfoStore.fetchUserInfo. On a success code it
 * parses body as a CUser and copies its fields into a GroupMember. It then saves or updates that
 * row in the shared database and passes the matching UserInfo to the kit's cache, so screens
 * already showing this user can refresh. HTTP failures, other codes and JSON or database errors
 * are only logged, and the store and cache stay as they were.
 */
package com.norvero.schoollink.data;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoollink.entity.GroupMember;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UserSyncCallback extends RequestCallBack<String> {

	final ImInfoStore store;

	UserSyncCallback(ImInfoStore store) {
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
			int code = jsonObject.getJSONObject("header").optInt("code");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				JSONObject json = jsonObject.getJSONObject("body");
				Gson gson = new Gson();
				// The whole body is parsed as one CUser; fields missing from the JSON keep Gson
				// defaults, which is null for strings.
				CUser cUser = gson.fromJson(json.toString(), CUser.class);
				GroupMember member = new GroupMember();
				member.userId = cUser.userId;
				member.name = cUser.name;
				member.portraitUrl = cUser.portraitUrl;
				member.post = cUser.post;
				member.authorityType = cUser.authorityType;
				// Writes through the static handle rather than the store field; saveOrUpdate
				// replaces an existing row that has the same id.
				ImInfoStore.db.saveOrUpdate(member);
				UserInfo userInfo = new UserInfo(member.userId, member.name,
						member.avatarUri());
				// The cache is refreshed only after a successful save, because a DbException above
				// jumps straight to the catch.
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().refreshUserInfoCache(userInfo);
				}
			} else {
				Logger.e(ImInfoStore.TAG, "error code is code=" + code);
			}
		} catch (JSONException | DbException e) {
			e.printStackTrace();
		}
	}
}
