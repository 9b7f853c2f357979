// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Tells the media store of a new file so galleries show it. */
public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public void scanFile(String path, String type) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
