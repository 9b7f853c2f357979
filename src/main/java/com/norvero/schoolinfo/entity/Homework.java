/*
 * Represents one homework message: its sender, kind, content, audio length and send time, and it
 * can travel as a Parcelable. getMessageType picks which side the message shows on by comparing
 * the sender with the current user. It also works out local file paths for audio: one fixed
 * temporary file shared by all calls, and a cache file for each message named from a hash of its
 * content.
 */
package com.norvero.schoolinfo.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.common.cache.UrlBuilder;
import com.common.entity.CUser;
import com.common.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Homework implements Parcelable {
	
	public static final String TYPE = "homework_type";
	public static final int TYPE_LEFT_MESSAGE = 0;
	public static final int TYPE_RIGHT_MESSAGE = 1;
	
	public static final String TYPE_TEXT = "";
	public static final String TYPE_PICTURE = "";
	public static final String TYPE_AUDIO = "";
	/**
	 * 用户编号
	 */
	public String userId;
	/**
	 * 用户姓名
	 */
	public String name;
	/**
	 * 头像
	 */
	public String portraitUrl;
	/**
	 * 作业类型
	 */
	public String type;
	/** 作业内容 */
	public String content;
	/**
	 * 音频长度
	 */
	public int audioLen;
	/**
	 * 发送时间
	 */
	public String sendTime;
	
	public boolean isText(){
		if(!TextUtils.isEmpty(type) && type.equals(TYPE_TEXT)){
			return true;
		}
		return false;
	}
	
	public boolean isImage(){
		if(!TextUtils.isEmpty(type) && type.equals(TYPE_PICTURE)){
			return true;
		}
		return false;
	}
	
	public boolean isAudio(){
		if(!TextUtils.isEmpty(type) && type.equals(TYPE_AUDIO)){
			return true;
		}
		return false;
	}

	/**
	 * 获取音频临时保存的地址
	 */
	public static String getAudioTempPath(Context context){
		// The path is the cache root plus a fixed name, so every call uses the same file. An
		// existing file is reused; otherwise an empty one is created. An empty string is returned
		// when creation fails or throws IOException, so callers must check for it.
		String root = UrlBuilder.getRootPath(context);
		String path = root + File.separator + "homework_temp_audio.spx";
		
		File file = new File(path);
		if(!file.exists()){
			try {
				boolean ret = file.createNewFile();
				if(ret){
					path = file.getAbsolutePath();
				} else {
					path = "";
				}
			} catch (IOException e) {
				e.printStackTrace();
				path = "";
			}
		} else {
			path = file.getAbsolutePath();
		}
		
		return path;
	}
	
	public String getAudioCachePath(Context context){
		// Throws IllegalAccessError for a message that is not audio, so callers should check
		// isAudio first.
		if(!isAudio()){
			throw new IllegalAccessError("Message wasn't audio!!!");
		}

		String root = UrlBuilder.getRootPath(context);
		// The name is the MD5 of content, so identical audio content always maps to the same cache
		// file.
		String name = CommonUtils.md5(content, false) + "";
		String cacheName = root + File.separator + name;
		return cacheName;
	}
	
	public Date getDate(){
		// Falls back to the current time when sendTime does not match yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		try {
			date = format.parse(sendTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public int getMessageType(){
		// Returns TYPE_RIGHT_MESSAGE when the sender's userId equals the current user's and
		// TYPE_LEFT_MESSAGE for anyone else.
		CUser user = CUser.getCurrentUser();
		if(userId.equals(user.userId)){
			return TYPE_RIGHT_MESSAGE;
		} else {
			return TYPE_LEFT_MESSAGE;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// audioLen is written as an int among the strings; createFromParcel must read the same
		// types in the same order.
		dest.writeString(userId);
		dest.writeString(name);
		dest.writeString(portraitUrl);
		dest.writeString(type);
		dest.writeString(content);
		dest.writeInt(audioLen);
		dest.writeString(sendTime);
	}
	
	public static final Parcelable.Creator<Homework> CREATOR = new Parcelable.Creator<Homework>() {
		public Homework createFromParcel(Parcel in) {
			Homework homework = new Homework();
			homework.userId = in.readString();
			homework.name = in.readString();
			homework.portraitUrl = in.readString();
			homework.type = in.readString();
			homework.content = in.readString();
			homework.audioLen = in.readInt();
			homework.sendTime = in.readString();
			
			return homework;
		}

		public Homework[] newArray(int size) {
			return new Homework[size];
		}
	};
}
