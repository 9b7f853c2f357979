/*
 * Resolves an image Uri to a file path by its kind. File Uris give their path directly, and
 * media-provider document Uris are looked up by row id in the external images table. Other content
 * Uris are queried for their data column, and anything else falls back to the Uri's path.
 * getPathFromUri and getFile both go through getPath, which hands every lookup to queryData.
 */
package com.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a picked image's Uri (a file Uri, a MediaStore content Uri, or a document Uri from the
 * KitKat picker) into its file path.
 */
public class UriHelper {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Checked before the content scheme because document Uris are content Uris too. A document
        // from any other authority, or an id that does not split into exactly two parts (for
        // example "a:b:c"), yields null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A media document id is "<type>:<row id>", e.g. "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length == 2) {
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return uri.getPath();
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static File getFile(Context context, Uri uri) {
        String path = getPath(context, uri);
        return path == null ? null : new File(path);
    }

    /**
     * Returns the data column of the first row. It returns null when the resolver gives no cursor
     * or no rows, and getColumnIndexOrThrow throws if the result has no such column.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            // The finally block closes the cursor on every path, including the early return from
            // inside the try.
            cursor.close();
        }
        return null;
    }
}
