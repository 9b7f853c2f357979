/*
 * Local cache of IM groups and members in an xUtils SQLite database named im_info, plus the
 * network calls that fill it. The database handle is static: the first instance creates it, later
 * instances reuse it, and UserSyncCallback writes through it directly. Lookups turn stored XGroup
 * and GroupMember rows into Rong IM Group and UserInfo objects and return null when nothing
 * matches. The fetch methods send uncached GET requests whose callbacks save results
 * asynchronously, so a lookup made right after a fetch can still miss.
 */
package com.norvero.schoollink.data;

import android.content.Context;
import android.text.TextUtils;

import com.common.entity.CUser;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoollink.api.ApiUrl;
import com.norvero.schoollink.entity.GroupMember;
import com.norvero.schoollink.entity.LinkParamsBuilder;
import com.norvero.schoollink.entity.XGroup;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * 群组及成员信息处理。
 */
public class ImInfoStore {

	static final String TAG = ImInfoStore.class.getSimpleName();

	/**
	 * Shared by all instances and by UserSyncCallback; null until the first constructor runs.
	 */
	static DbUtils db;

	public ImInfoStore(Context context) {
		// Only the first instance creates the database; the contexts of later instances are not
		// used for it.
		if (db == null) {
			db = createDb(context);
		}
	}

	private DbUtils createDb(Context context) {
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
		daoConfig.setDbName("im_info");
		// Schema version 1, with no upgrade listener set on this config.
		daoConfig.setDbVersion(1);
		DbUtils utils = DbUtils.create(daoConfig);
		return utils;
	}

	public Group findGroup(String organizationId) {
		Group group = null;
		// A null or empty id returns null without a query.
		if (TextUtils.isEmpty(organizationId)) {
			return group;
		}
		try {
			// Takes the first row whose organizationId column equals the id. A database error is
			// logged and also gives null.
			XGroup xGroup = db.findFirst(Selector.from(XGroup.class)
					.where("organizationId", "=", organizationId));
			if (xGroup != null) {
				group = new Group(xGroup.organizationId, xGroup.orgName,
						xGroup.avatarUri());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return group;
	}

	public UserInfo findUserInfo(String userId) {
		UserInfo userInfo = null;
		if (TextUtils.isEmpty(userId)) {
			return userInfo;
		}
		try {
			// Takes the first member row with this userId. A database error is logged and gives
			// null, just as a miss does.
			GroupMember member = db.findFirst(Selector.from(GroupMember.class)
					.where("userId", "=", userId));
			if (member != null) {
				userInfo = new UserInfo(member.userId, member.name,
						member.avatarUri());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * 查找并处理用户本地关联的组织信息。
	 */
	public void fetchGroups(Context context) {
		// The user.userId read below needs getCurrentUser to return a user.
		CUser user = CUser.getCurrentUser();
		LinkParamsBuilder builder = LinkParamsBuilder.getInstance(context);
		String type = "";
		String dataCount = "";
		int pageSize = -1;
		int pageIndex = -1;
		String json = builder.loadGroups(user.userId, type, dataCount, pageSize,
				pageIndex);
		String url = ApiUrl.getBaseUrl() + "" + "";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		HttpUtils httpUtils = new HttpUtils();
		// Cache expiry 0 makes each GET go to the server instead of reusing a cached response.
		httpUtils.configCurrentHttpCacheExpiry(0);
		// Returns at once; GroupSyncCallback stores the groups when the response arrives.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new GroupSyncCallback(this));
	}

	/**
	 * 查找并处理用户本地用户信息。
	 */
	public void fetchUserInfo(Context context, String userId) {
		LinkParamsBuilder builder = LinkParamsBuilder.getInstance(context);
		// The request body is the JSON built for this user id, sent as a single json query
		// parameter.
		String json = builder.loadUserInfo(userId);
		String url = ApiUrl.getBaseUrl() + "" + "";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new UserSyncCallback(this));
	}

	/**
	 * Passes DbException on to the caller; GroupSyncCallback catches it and logs it.
	 */
	public void saveGroups(List<XGroup> list) throws DbException {
		db.saveOrUpdateAll(list);
	}

	public void saveMembers(List<GroupMember> list) throws DbException {
		db.saveOrUpdateAll(list);
	}

}
