/*
 * Holds one person from a message's read or unread list and formats its fields for display.
 * formatDateTime and the two getters turn missing values into empty strings, so none of them
 * returns null. The class is Serializable with a fixed serialVersionUID.
 */
package com.norvero.schoolinfo.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息已读未读列表实体类
 */
public class InfoReader implements Serializable {

    public static final String READER = "reader";
    public static final String READER_ID = "reader_id";
    public static final String TYPE = "read_type";
    /**
     * Distinct string codes "2", "1" and "0"; because they are Strings, compare them with equals,
     * not ==.
     */
    public static final String TYPE_UNREAD = "2";
    public static final String TYPE_READ = "1";
    public static final String TYPE_ALL = "0";
    private static final long serialVersionUID = 1L;
    /**
     * 消息体内容
     */
    public String content;
    /**
     * 人员所属机构
     */
    public String orgName;
    /**
     * 人员职务
     */
    public String post;
    /**
     * 人员姓名
     */
    public String name;
    /**
     * 阅读时间
     */
    public String readTime;
    /**
     * 消息阅读者头像
     */
    public String portraitUrl;
    /**
     * 消息阅读者id
     */
    public String userId;

    /**
     * 格式化时间字符传
     *
     * @return 格式化的时间字符串
     */
    public String formatDateTime() {
        // Null or empty readTime returns "" without attempting a parse.
        if (TextUtils.isEmpty(readTime)) {
            return "";
        } else {
            String dateTime = "";
            // Input must start with year-month-day hour:minute:second; the output pattern drops
            // the seconds. Both patterns use the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date date = sdf.parse(readTime);
                dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
            } catch (ParseException e) {
                // On a parse failure dateTime keeps its initial "", so the caller sees an empty
                // string rather than an exception.
                e.printStackTrace();
            }
            return dateTime;
        }
    }

    /**
     * 获取机构名
     *
     * @return 返回机构名
     */
    public String getOrgName() {
        // Null and empty both become "", so the result can be displayed or concatenated without a
        // null check.
        return TextUtils.isEmpty(orgName) ? "" : orgName;
    }

    /**
     * 获取职位
     *
     * @return 返回职位
     */
    public String getPost() {
        return TextUtils.isEmpty(post) ? "" : post;
    }
}
