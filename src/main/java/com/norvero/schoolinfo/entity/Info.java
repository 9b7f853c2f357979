/*
 * Models one mail in an in-box or out-box: sender details, title, content, read and repeal status,
 * send and reply times, and attachments. It is Serializable, so its attachment list must hold
 * Serializable items, and InfoAttachment is one. The constants give the string keys and int codes
 * for the mailbox type, the mail itself and the delete or view operation.
 */
package com.norvero.schoolinfo.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Info implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 收信箱类型 */
	public static final String IN_BOX = "";
	/** 寄信箱类型 */
	public static final String OUT_BOX = "";
	/** 已读 */
	public static final String STATUS_READ = "";
	/** 未读 */
	public static final String STATUS_UNREAD = "";
	/** 已撤回 */
	public static final String STATUS_REPEALED = "";
	/** 正常 */
	public static final String STATUS_NORMAL = "";
	
	public static final String OPERATION_TYPE = "operation_type";
	/** 删除信件. */
	public static final int OPER_TYPE_DELETE = 0;
	/** 查看信件. */
	public static final int OPER_TYPE_VIEW = 1;
	public static final String MAIL_BOX_TYPE = "type";
	/** 收邮 */
	public static final int TYPE_IN_MAIL = 0;
	/** 寄邮 */
	public static final int TYPE_OUT_MAIL = 1;
	
	public static final String INFO_TYPE = "info_type";
	public static final String MAIL = "mail";
	public static final String MAIL_ID = "mail_id";
	/// 邮件通用
	/** 邮件种类 */
	public String mailType;
	/** 标题 */
	public String title;
	/** 内容 */
	public String content;
	/**
	 * 读取标志.<br>
	 * {@link #STATUS_UNREAD}<br>
	 * {@link #STATUS_READ}<br>
	 */
	public String readStatus;
	/**
	 * 信件状态<br>
	 * {@link #STATUS_NORMAL}<br>
	 * {@link #STATUS_REPEALED}<br>
	 */
	public String status;

	/** 发送日 */
	public String sendTime;
	public String orgName;
	/** 机构名称 */
	public String office;
	/** 发件人 */
	public String name;
	/** 发件人职称 */
	public String post;
	/** 用户编号 */
	public String userId;
	
	/** 读取日 */
	public String replyTime;
	/** 回复内容 */
	public String replyContent;
	
	public String mailId;
	public List<InfoAttachment> attachment;
	
	/**
	 * Empty or null readStatus counts as unread; otherwise only an exact match with STATUS_READ
	 * returns true.
	 */
	public boolean hasRead(){
		if(TextUtils.isEmpty(readStatus)){
			return false;
		}
		
		if(readStatus.equals(STATUS_READ)){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * equals is called on the constant, so the emptiness check only makes an empty status return
	 * false early.
	 */
	public boolean isRepealed(){
		if(TextUtils.isEmpty(status)){
			return false;
		}
		
		if(STATUS_REPEALED.equals(status)){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Parses sendTime as yyyy-MM-dd HH:mm:ss and reformats it with outFormat; empty or unparseable
	 * input yields an empty string.
	 */
	public String formatDate(){
		String formatDate = "";
		if(TextUtils.isEmpty(sendTime)){
			return formatDate;
		}
		
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			Date date = inFormat.parse(sendTime);
			SimpleDateFormat outFormat = new SimpleDateFormat("", Locale.getDefault());
			formatDate = outFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return formatDate;
	}
}
