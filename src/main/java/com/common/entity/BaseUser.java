/*
 * Holds the user id and name fields that CUser inherits and Gson fills.
 */
package com.common.entity;

public abstract class BaseUser {
    private static final String TAG = BaseUser.class.getSimpleName();
    public static final  String USER_ID = "user_id";

    public String userId;
    public String name;
}
