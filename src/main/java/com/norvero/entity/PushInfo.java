/*
 * Keeps a per-user unread count for each push type in the "prefs_push" preferences and announces
 * changes. Counts are stored under keys from getPrefsKey. increase, decrease and reset each write
 * the new value and then broadcast ACTION_PUSH with the type and the new count. getCount only
 * reads. HomeIcon reads the same keys to seed its entry counts.
 */
package com.norvero.entity;

import android.content.Context;
import android.content.Intent;

import com.common.entity.CUser;
import com.common.util.PreferenceHelper;

/**
 * 推送信息
 */
public class PushInfo {
	/** 广播头 */
	public static final String ACTION_PUSH = "push_notification_action";
	/** 首选项名 */
	public static final String PREFS_PUSH = "prefs_push";
	/** 推送类型 */
	public static final String PUSH_TYPE = "push_type";
	/** 推送数量 */
	public static final String PUSH_COUNT = "push_count";

	/** 首选项里的键值 */
	public static final String PREFIX_KEY = "type";

	/** 校园播报 */
	public static final int TYPE_SCHOOL_NEWS = 1;
	/** 校园圈 */
	public static final int TYPE_SCHOOL_SHOW = 2;
	/** 考勤链接 */
	public static final int TYPE_ATTENDANCE = 3;
	/** 作业链接 */
	public static final int TYPE_HOMEWORK = 4;
	/** 信息链接 */
	public static final int TYPE_SCHOOL_INTERACTION = 5;
	/** 广播通知*/
	public static final int TYPE_SCHOOL_BROADCAST = 6;
    /** 家教助手 */
    public static final int TYPE_HOMEWORK_HELPER = 7;
	/** 实时信息 */
	public static final int TYPE_REAL_TIME = 8;
    /** 学校教育资讯  */
    public static final int TYPE_SCHOOL_EDUCATION = 9;
    /** 校园商城 */
    public static final int TYPE_SCHOOL_MALL = 10;
    /** 系统信息 */
    public static final int TYPE_SYSTEM_INFO = 11;
    /** 斗任务*/
    public static final int TYPE_DOU_TASK = 12;

    /** 推送类型 */
    public int  type;


	/**
	 * 获取首选项中的键值
	 *
	 * @param type 推送类型
	 * @return 键值
	 */
	public static String getPrefsKey(int type) {
		// Key is "type" plus the current userId plus the type number; for example, user "42" and
		// type 3 give "type423".
		StringBuilder sb = new StringBuilder();
		sb.append(PREFIX_KEY);
		sb.append(CUser.getCurrentUser().userId);
		sb.append(type);

		return sb.toString();
	}

	/**
	 * 增加推送数量
	 *
	 * @param context Context
	 * @param type 推送类型
	 */
	public static void increase(Context context, int type) {
		// A missing key reads as 0, so the first increase stores 1.
		int data = (Integer) PreferenceHelper.get(context, PushInfo.PREFS_PUSH, getPrefsKey(type), 0);
		int count = data + 1;
		PreferenceHelper.put(context, PushInfo.PREFS_PUSH, PushInfo.getPrefsKey(type), count);

		Intent intent = new Intent(PushInfo.ACTION_PUSH);
		intent.putExtra(PushInfo.PUSH_TYPE, type);
		intent.putExtra(PushInfo.PUSH_COUNT, count);
		// The broadcast follows the write, so a receiver that rereads the preference sees the new
		// value.
		context.sendBroadcast(intent);
	}

	/**
	 * 减少推送数量
	 *
	 * @param context Context
	 * @param type 推送类型
	 */
	public static void decrease(Context context, int type) {
		int data = (Integer) PreferenceHelper.get(context, PushInfo.PREFS_PUSH, getPrefsKey(type), 0);
		// There is no lower bound: decreasing a count of 0 stores -1.
		int count = data - 1;
		PreferenceHelper.put(context, PushInfo.PREFS_PUSH, PushInfo.getPrefsKey(type), count);

		Intent intent = new Intent(PushInfo.ACTION_PUSH);
		intent.putExtra(PushInfo.PUSH_TYPE, type);
		intent.putExtra(PushInfo.PUSH_COUNT, count);
		context.sendBroadcast(intent);
	}

	/**
	 * 重置推送数量
	 *
	 * @param context Context
	 * @param type 推送类型
	 */
	public static void reset(Context context, int type) {
		// Writes 0 without reading the old value, then broadcasts a count of 0.
		PreferenceHelper.put(context, PushInfo.PREFS_PUSH, PushInfo.getPrefsKey(type), 0);

		Intent intent = new Intent(PushInfo.ACTION_PUSH);
		intent.putExtra(PushInfo.PUSH_TYPE, type);
		intent.putExtra(PushInfo.PUSH_COUNT, 0);
		context.sendBroadcast(intent);
	}
	/**
	 * 获取推送数量
	 *
	 * @param context Context
	 * @param type 推送类型
	 */
	public static int getCount(Context context, int type) {
		// Returns 0 when nothing is stored, and sends no broadcast.
		int pCount = (Integer) PreferenceHelper.get(context, PushInfo.PREFS_PUSH,
                PushInfo.getPrefsKey(type), 0);
		return pCount;
	}
}
