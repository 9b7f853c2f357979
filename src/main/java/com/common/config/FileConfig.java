package com.common.config;

import android.content.Context;

import com.common.cache.UrlBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Temporary image files and file digests.
 */
public class FileConfig {

    /**
     * A path for a new temporary image under the cache folder's "temp" folder, named from the
     * current time and not yet taken by a file.
     */
    public static String getTempFilePath(Context context) {
        // This method does not create the folder.
        File dir = new File(UrlBuilder.getSubCachePath(context, "temp"));
        long time = System.currentTimeMillis();
        File file = new File(dir, time + ".jpg");
        // A name counts as free only when no file exists, so write the path before the next call
        // for it to stay unique.
        while (file.exists()) {
            time++;
            file = new File(dir, time + ".jpg");
        }
        return file.getAbsolutePath();
    }

    /**
     * The lower-case hex MD5 of the file's content, or null if it cannot be read.
     */
    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            // Every Java platform must provide MD5, so the NoSuchAlgorithmException branch is not
            // expected to run.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two hex digits per byte, so the 16-byte digest always gives 32 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a failure, so callers must handle null.
        return null;
    }
}
