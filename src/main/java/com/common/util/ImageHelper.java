package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers for picked photos: resolve their file, decode them scaled down to fit a
 * target size, and write them back as JPEG.
 */
public class ImageHelper {
    private static final String TAG = ImageHelper.class.getSimpleName();

    public static File getFileFromUri(Context context, Uri uri) {
        return UriHelper.getFile(context, uri);
    }

    public static Bitmap loadImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the image with a whole-number sample size chosen so its longer side comes near the
     * target: a landscape image by width against targetWidth, a portrait one by height against
     * targetHeight. For example a 1920x2560 photo against 480x800 is read at 1/3.
     */
    public static Bitmap decodeScaledBitmap(String path, float targetWidth, float targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap. It fills outWidth and outHeight, which are -1
        // when the file cannot be read.
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // A square image is judged by its height.
        if (width > height && width > targetWidth) {
            // Truncated; for example, 2560 / 800 = 3.2 gives 3.
            sampleSize = (int) (width / targetWidth);
        } else if (width <= height && height > targetHeight) {
            sampleSize = (int) (height / targetHeight);
        }
        // Keeps the sample size at least 1, for example when a negative target gives a negative
        // quotient.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap over the file as a JPEG at quality 90.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            // Opening truncates the file, so a failed compress can leave it empty.
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            // Logged, not thrown; callers cannot tell whether the write succeeded.
            Logger.e(TAG, "save bitmap failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
