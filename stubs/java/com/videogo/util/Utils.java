// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.RelativeLayout;

import com.videogo.exception.InnerException;

import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The tip for an error, with its code. */
    public static String getErrorTip(Context context, int resId, int errorCode) {
        return context.getString(resId) + "(" + errorCode + ")";
    }

    /** The value after key in url, up to split or the end. */
    public static String getUrlValue(String url, String key, String split) {
        int start = url.indexOf(key);
        if (start < 0) {
            return "";
        }
        start += key.length();
        int end = url.indexOf(split, start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }

    /** The picture's size: full width in portrait; in landscape as large as fits the screen. */
    public static RelativeLayout.LayoutParams getPlayViewLp(float ratio, int orientation, int width, int height,
            int screenWidth, int screenHeight) {
        int w = screenWidth;
        int h = (int) (screenWidth * ratio);
        if (orientation != Configuration.ORIENTATION_PORTRAIT && h > screenHeight) {
            h = screenHeight;
            w = (int) (screenHeight / ratio);
        }
        return new RelativeLayout.LayoutParams(w, h);
    }

    /** Writes the snapshot's JPEG to the picture path (when given) and to the thumbnail path. */
    public static void saveCapturePictrue(String picPath, String thumbnailPath, byte[] jpeg, int size, int width,
            int height, Resources res, int logoRes) throws InnerException {
        try {
            if (picPath != null) {
                write(picPath, jpeg, size);
            }
            if (thumbnailPath != null) {
                write(thumbnailPath, jpeg, size);
            }
        } catch (IOException e) {
            throw new InnerException("save picture fail " + e.getMessage(), 400001);
        }
    }

    private static void write(String path, byte[] data, int size) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data, 0, size);
        } finally {
            out.close();
        }
    }
}
