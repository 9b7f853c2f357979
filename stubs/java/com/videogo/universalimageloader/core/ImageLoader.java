// Stand-in for the image loader bundled in the EZVIZ Open SDK (com.videogo.universalimageloader), used because it is not served.
package com.videogo.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/** Loads a picture from its address at once; an empty address or a failure gives null. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Bitmap loadImageSync(String uri) {
        return loadImageSync(uri, null);
    }

    /**
     * This stub ignores options; the library applies their disk caching.
     */
    public Bitmap loadImageSync(String uri, DisplayImageOptions options) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        try {
            InputStream in = new URL(uri).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
