package com.common.config;

import android.content.Context;

/**
 * Paths the album screens use.
 */
public class PathConfig {

    /** A new temporary image path; see {@link FileConfig#getTempFilePath(Context)}. */
    public static String getTempPath(Context context) {
        // Each call can give a different name, so call it once per image.
        return FileConfig.getTempFilePath(context);
    }
}
