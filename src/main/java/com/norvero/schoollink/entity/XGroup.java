/*
 * Group record parsed from the group list response and stored by xUtils under organizationId.
 * Unlike GroupMember, its avatarUri returns null, not Uri.EMPTY, when portraitUri is null or
 * empty.
 */
package com.norvero.schoollink.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

public class XGroup {
    @Id
    @NoAutoIncrement
    public String organizationId;
    public String orgName;
    public String post;
    public int authorityType;
    public String orgType;
    public String portraitUri;

    public Uri avatarUri() {
        return TextUtils.isEmpty(portraitUri) ? null : Uri.parse(portraitUri);
    }



    public static final String GROUP_ID = "organizationId";
}
