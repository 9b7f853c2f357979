// Stand-in for the RongCloud IM library (io.rong.imlib, not served): a plain in-memory stand-in.
package io.rong.imlib.model;

import android.net.Uri;

/** A group as the IM screens show it: id, name and portrait. */
public class Group {
    private String id;
    private String name;
    private Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
