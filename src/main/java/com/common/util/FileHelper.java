package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.cache.UrlBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copying, saving bitmaps, and files under the app's cache folder.
 */
public class FileHelper {
    private static final String TAG = FileHelper.class.getSimpleName();

    /**
     * Copies the file at sourcePath to targetPath, replacing what is there and creating the
     * target's folder if needed.
     */
    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        File target = new File(targetPath);
        File parent = target.getParentFile();
        // The result of mkdirs is not checked; a folder that cannot be made shows up as
        // FileNotFoundException when the target opens.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The source is opened first, so a missing source leaves the target untouched.
        InputStream in = new FileInputStream(sourcePath);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Writes the bitmap as a PNG to path, creating its folder if needed.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        // PNG is lossless, so the quality of 100 has no effect.
        writeBitmap(path, bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Writes the bitmap as a JPEG to path, creating its folder if needed.
     */
    public static void saveImage(String path, Bitmap bitmap) {
        writeBitmap(path, bitmap, Bitmap.CompressFormat.JPEG, 100);
    }

    private static void writeBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // A null bitmap is logged and nothing is written, not even an empty file.
        if (bitmap == null) {
            Logger.e(TAG, "no bitmap to save to " + path);
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (IOException e) {
            // Errors are logged, not thrown, so callers cannot tell whether the file was written.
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

    /**
     * A file at the given relative path under the app's cache folder; its folder is created, the
     * file itself is not.
     */
    public static File getFile(Context context, String name) {
        // The name may include subfolders, for example "voice/a.spx", and those folders are
        // created.
        File file = new File(UrlBuilder.getCachePath(context), name);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * Same as getFile; the file is neither created nor emptied.
     */
    public static File getTempFile(Context context, String name) {
        return getFile(context, name);
    }

    /**
     * The image loader's URI for a drawable resource.
     */
    public static String drawableUri(int drawableId) {
        return "drawable://" + drawableId;
    }

    public static String getResourceUri(int drawableId) {
        return drawableUri(drawableId);
    }
}
