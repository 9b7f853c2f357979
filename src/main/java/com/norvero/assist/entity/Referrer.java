package com.norvero.assist.entity;

/**
 * One row of the referrer list; createdTime is a date string such as 20150114.
 */
public class Referrer {

    /**
     * 已登录用户的USER_ID
     * userId, name, childCount, createdTime
     * userId:"", 引荐人ID
     * name:"", 引荐人昵称
     * childCount:, 被推荐人数量
     * createdTime:"", 被推荐时间， 20150114
     */

    public String userId;
    public String name;
    public int childCount;
    public String createdTime;
}
