/*
 * Member record that xUtils persists with userId as a primary key it does not generate. avatarUri
 * turns the portrait URL string into a Uri.
 */
package com.norvero.schoollink.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

public class GroupMember {
    @Id
    @NoAutoIncrement
    public String userId;
    public int authorityType;
    public String name;
    public String post;
    public String portraitUrl;

    public Uri avatarUri() {
        // This returns Uri.EMPTY, never null, when portraitUrl is null or empty, so callers can
        // use the result without a null check.
        return TextUtils.isEmpty(portraitUrl) ? Uri.EMPTY : Uri.parse(portraitUrl);
    }

    @Override
    public String toString() {
        return "userId:" + userId
                + " name:" + name
                + " authorityType:" + authorityType
                + " post:" + post
                + " portraitUrl:" + portraitUrl;
    }

    public static final String USER_ID = "userId";
    public static final String NAME = "name";


}
