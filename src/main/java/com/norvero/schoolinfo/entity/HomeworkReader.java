/*
 * Holds one person who read a homework, serializable so it can be passed along, and turns the
 * stored read time into a shorter display form.
 */
package com.norvero.schoolinfo.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 作业已读未读人员实体类
 */
public class HomeworkReader implements Serializable {

    private static final long serialVersionUID = 1L;
    /** 阅读者id */
    public String userId;
    /** 姓名 */
    public String name;
    /** 头像 */
    public String portraitUrl;
    /** 阅读时间 */
    public String readTime;

    /**
     * 格式化时间字符串
     */
    public String formatDateTime() {
        // A null or empty read time returns an empty string without any parsing.
        if (TextUtils.isEmpty(readTime)) {
            return "";
        }
        String dateTime = "";
        // The input must be in the seconds form. Reformatting drops only the seconds, so a time
        // part of 08:30:15 comes out as 08:30.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = sdf.parse(readTime);
            dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }
}
