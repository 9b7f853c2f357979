/*
 * Holds one comment's data and derives two display values: a shortened timestamp and whether the
 * current user wrote it.
 */
package com.norvero.realtime.entity;

import android.text.TextUtils;

import com.common.entity.CUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Comment {
	public String commentId;
	public String parentCommentId;
	public String content;
	public String lastUpdateTime;
	public String userId;
	public String nickName;
	public String portraitUrl;

	/**
	 * Parses lastUpdateTime with the full year-to-seconds pattern, then reformats it to month,
	 * day, hour and minute, dropping the year and seconds. Empty or unparseable input returns "".
	 */
	public String formattedDateTime() {
		if (TextUtils.isEmpty(lastUpdateTime)) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String dateTime = "";
		try {
			Date date = sdf.parse(lastUpdateTime);
			sdf.applyPattern("MM月dd日 HH:mm");
			dateTime = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	/**
	 * True only when both ids are non-empty and equal, so two missing ids never count as a match.
	 */
	public boolean isMyComment() {
		CUser currentUser = CUser.getCurrentUser();
		if (!TextUtils.isEmpty(currentUser.userId) && !TextUtils.isEmpty(userId)
				&& userId.equals(currentUser.userId)) {
			return true;
		}
		return false;
	}
}
