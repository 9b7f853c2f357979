/*
 * Describes one home-screen entry (icon, label, target Intent and unread count) and builds the
 * fixed list of nine entries in display order. Five entries are tied to a push type and take their
 * starting count from the "prefs_push" store through PushInfo's per-user key. The other four keep
 * pushType at -1 and count at 0. The list is rebuilt on every call, so counts match the stored
 * values at that moment.
 */
package com.norvero.entity;

import android.content.Context;
import android.content.Intent;

import com.common.util.PreferenceHelper;
import com.norvero.R;
import com.norvero.activity.MenuListActivity;
import com.norvero.activity.SchoolNewsActivity;
import com.norvero.assist.PayListActivity;
import com.norvero.schoolinfo.AttendanceActivity;
import com.norvero.schoolinfo.InfoActivity;
import com.norvero.schoolinfo.MailActivity;
import com.norvero.schoolinfo.TimetableActivity;
import com.norvero.schoolshow.ClassAlbumActivity;
import com.norvero.schoolshow.ShowListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页列表项数据
 */
public class HomeIcon {
	/** 图标id */
	public int drawableId;
	/** 文本id */
	public int textId;
	/** 意图 */
	public Intent intent;

	/** 推送类型，-1 表示无推送 */
	public int pushType = -1;

	/** 推送数量 */
	public int count;

	/**
	 * Each push-tied count is read with a default of 0, so a type that was never counted for the
	 * current user starts at 0. The cast to Integer expects the stored value to be an int.
	 */
	public static List<HomeIcon> init(Context context) {

		final List<HomeIcon> icons = new ArrayList<HomeIcon>();

		HomeIcon newsIcon = new HomeIcon();
		Intent newsIntent = new Intent(context, SchoolNewsActivity.class);
		newsIcon.textId = R.string.school_news;
		newsIcon.drawableId = R.drawable.schoolnews;
		newsIcon.intent = newsIntent;
		newsIcon.pushType = PushInfo.TYPE_SCHOOL_NEWS;
		// Key example: user "u1" with TYPE_SCHOOL_NEWS (1) reads the key "typeu11".
		newsIcon.count = (Integer) PreferenceHelper.get(context, PushInfo.PREFS_PUSH, PushInfo.getPrefsKey(newsIcon.pushType), 0);
		icons.add(newsIcon);

		// No pushType is set, so this entry keeps -1 and a count of 0.
		HomeIcon albumIcon = new HomeIcon();
		Intent albumIntent = new Intent(context, ClassAlbumActivity.class);
		albumIcon.textId = R.string.class_album;
		albumIcon.drawableId = R.drawable.album;
		albumIcon.intent = albumIntent;
		icons.add(albumIcon);

		HomeIcon showIcon = new HomeIcon();
		Intent showIntent = new Intent(context, ShowListActivity.class);
		showIcon.textId = R.string.school_home_circle;
		showIcon.drawableId = R.drawable.schoolhome;
		showIcon.intent = showIntent;
		showIcon.pushType = PushInfo.TYPE_SCHOOL_SHOW;
		showIcon.count = (Integer) PreferenceHelper.get(context, PushInfo.PREFS_PUSH, PushInfo.getPrefsKey(showIcon.pushType), 0);
		icons.add(showIcon);

		HomeIcon attendanceIcon = new HomeIcon();
		Intent attendanceIntent = new Intent(context, AttendanceActivity.class);
        attendanceIcon.drawableId = R.drawable.attendance;
		attendanceIcon.textId = R.string.attendance_info;
		attendanceIcon.intent = attendanceIntent;
		attendanceIcon.pushType = PushInfo.TYPE_ATTENDANCE;
		attendanceIcon.count = (Integer) PreferenceHelper.get(context, PushInfo.PREFS_PUSH, PushInfo.getPrefsKey(attendanceIcon.pushType), 0);
		icons.add(attendanceIcon);

		HomeIcon interactiveIcon = new HomeIcon();
        Intent interactiveIntent = new Intent(context, InfoActivity.class);
        interactiveIcon.drawableId = R.drawable.connection;
		interactiveIcon.textId = R.string.school_home_interactive;
		interactiveIcon.intent = interactiveIntent;
		interactiveIcon.pushType =PushInfo.TYPE_SCHOOL_INTERACTION;
		interactiveIcon.count = (Integer) PreferenceHelper.get(context, PushInfo.PREFS_PUSH, PushInfo.getPrefsKey(interactiveIcon.pushType), 0);
		icons.add(interactiveIcon);

		HomeIcon broadcastIcon = new HomeIcon();
		Intent broadcastIntent = new Intent(context, MailActivity.class);
		broadcastIcon.drawableId = R.drawable.broadcast;
		broadcastIcon.textId = R.string.broadcast_info;
		broadcastIcon.intent = broadcastIntent;
		broadcastIcon.pushType = PushInfo.TYPE_SCHOOL_BROADCAST;
		broadcastIcon.count = (Integer) PreferenceHelper.get(context, PushInfo.PREFS_PUSH, PushInfo.getPrefsKey(broadcastIcon.pushType), 0);
		icons.add(broadcastIcon);

		// From here to the end, the entries carry no push type.
		HomeIcon timetableIcon = new HomeIcon();
		timetableIcon.drawableId = R.drawable.icon_timetable;
		timetableIcon.textId = R.string.timetable;
		timetableIcon.intent = new Intent(context, TimetableActivity.class);
		icons.add(timetableIcon);

		HomeIcon menuIcon = new HomeIcon();
		menuIcon.drawableId = R.drawable.icon_child_menu;
		menuIcon.textId = R.string.menu;
		menuIcon.intent = new Intent(context, MenuListActivity.class);
		icons.add(menuIcon);

		HomeIcon payIcon = new HomeIcon();
		payIcon.drawableId = R.drawable.icon_pay_assist;
		payIcon.textId = R.string.pay_assist;
		payIcon.intent = new Intent(context, PayListActivity.class);
		icons.add(payIcon);

		return icons;
	}
}
