package com.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Decodes and recompresses bitmaps.
 */
public class BitmapHelper {

    public static Bitmap decodeBitmap(String path) {
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Returns the bitmap after a round trip through JPEG at the given quality (0-100).
     */
    public static Bitmap compressBitmap(int quality, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // A new bitmap carrying the JPEG loss. The input bitmap is left as it was and is not
        // recycled.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }
}
