// Stand-in for the RongCloud IM library (io.rong.imlib, not served): a plain in-memory stand-in.
package io.rong.imlib.model;

import android.net.Uri;

/** A user as the IM screens show them: id, name and portrait. */
public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
