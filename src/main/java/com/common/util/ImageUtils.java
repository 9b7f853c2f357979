/*
 * Forwards every call to ImageHelper unchanged: compressBitmap and compressImage both decode a
 * down-sampled copy and write nothing, while saveBitmap and saveImage both overwrite the file as
 * JPEG at quality 90.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * The same image steps as {@link ImageHelper}, under the names the show screens use.
 */
public class ImageUtils {

    public static File getFileFromUri(Context context, Uri uri) {
        return ImageHelper.getFileFromUri(context, uri);
    }

    /**
     * Only decodes the file at a reduced sample size; the bitmap is not re-encoded.
     */
    public static Bitmap compressBitmap(String path, float targetWidth, float targetHeight) {
        return ImageHelper.decodeScaledBitmap(path, targetWidth, targetHeight);
    }

    public static Bitmap compressImage(String path, float targetWidth, float targetHeight) {
        return ImageHelper.decodeScaledBitmap(path, targetWidth, targetHeight);
    }

    public static void saveBitmap(Bitmap bitmap, File file) {
        ImageHelper.saveBitmap(bitmap, file);
    }

    public static void saveImage(Bitmap bitmap, File file) {
        ImageHelper.saveBitmap(bitmap, file);
    }
}
