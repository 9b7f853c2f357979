/*
 * Serves as an image content provider whose query answers each row of the static rows list as a
 * cursor with id, path, bucket name and orientation columns, ignoring projection, selection and
 * sort order. addPhoto writes a real 40 by 30 JPEG through writeJpeg into a bucket folder and puts
 * its row first, so later photos come before earlier ones; insert, delete and update change
 * nothing.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The phone's image store for tests: rows of real JPEG files, newest first. */
public class FakeMediaStore extends ContentProvider {
    public static final List<Object[]> rows = new ArrayList<>();

    /** Writes a small JPEG in folder dir/bucket and lists it under that bucket. */
    public static File addPhoto(File dir, String bucket, String name) throws IOException {
        File folder = new File(dir, bucket);
        folder.mkdirs();
        File file = new File(folder, name);
        writeJpeg(file);
        // The id is taken from the count before the row is added, so the first photo gets id 1 and
        // the second, listed above it, id 2; the values follow query's column order.
        rows.add(0, new Object[]{rows.size() + 1, file.getAbsolutePath(), bucket, 0});
        return file;
    }

    public static void writeJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "bucket_display_name", "orientation"});
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
