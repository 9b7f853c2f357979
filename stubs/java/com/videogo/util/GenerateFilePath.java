// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Names a capture or recording: <root>/<device>/<camera>_<time>, its thumbnail in thumbnails/. */
public class GenerateFilePath {
    public static String generateFilePath(String root, String cameraId, String deviceId) throws IOException {
        File dir = new File(root, deviceId == null ? "device" : deviceId);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not make " + dir);
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return new File(dir, cameraId + "_" + time).getPath();
    }

    public static String generateThumbnailPath(String pathHead) {
        File head = new File(pathHead);
        File dir = new File(head.getParentFile(), "thumbnails");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, head.getName()).getPath();
    }
}
