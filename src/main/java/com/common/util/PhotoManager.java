package com.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo picker's data: the device's photos from MediaStore grouped by folder, the photos
 * selected so far (camera shots added on the folder screen), and the path the camera writes to.
 * One instance for the app, set up by {@link #init(Context)} from the application.
 */
public class PhotoManager {
    private static final String TAG = PhotoManager.class.getSimpleName();

    /** The folder holding every photo, under the name the screens open the chooser with. */
    public static final String FOLDER_ALL = "所有图片";

    /**
     * Created lazily. init must run before scanPhotos, which uses the context.
     */
    private static PhotoManager instance;

    private Context context;
    private Map<String, List<PhotoItem>> folderMap = new LinkedHashMap<String, List<PhotoItem>>();
    /**
     * getSelectedPhotos returns this list itself, so changes a caller makes to it are the
     * selection.
     */
    private final List<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    /** Photos the calling screen already holds; nothing records any yet, so it stays 0. */
    private int chosenCount;
    private String cameraImagePath;
    private boolean changed;

    private PhotoManager() {
    }

    /**
     * Synchronized, so two threads asking first still get one instance.
     */
    public static synchronized PhotoManager getInstance() {
        if (instance == null) {
            instance = new PhotoManager();
        }
        return instance;
    }

    public static void init(Context context) {
        // Keeps the application context so the singleton never holds an Activity.
        getInstance().context = context.getApplicationContext();
    }

    /** True once {@link #init(Context)} has run, so MediaStore can be read. */
    public boolean isReady() {
        return context != null;
    }

    /**
     * Reads every image from MediaStore, newest first, and rebuilds the folder map: one list per
     * folder (the bucket name, or the parent folder's name) plus {@link #FOLDER_ALL} with all of
     * them. Runs on a background thread; the map is replaced only when the scan is done.
     */
    public void scanPhotos() {
        // Built in a local map so readers keep the previous complete scan until the swap below.
        Map<String, List<PhotoItem>> folders = new LinkedHashMap<String, List<PhotoItem>>();
        List<PhotoItem> all = new ArrayList<PhotoItem>();
        // Put first, so the LinkedHashMap lists the all-photos folder before the others.
        folders.put(FOLDER_ALL, all);
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Bucket and orientation may be missing (-1); they are then skipped.
                int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows with no file path are skipped.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File file = new File(path);
                    String folderName = bucketIndex >= 0 ? cursor.getString(bucketIndex) : null;
                    if (TextUtils.isEmpty(folderName)) {
                        // Falls back to "" when the path has no parent, so such photos share the
                        // "" folder.
                        folderName = file.getParentFile() != null ? file.getParentFile().getName() : "";
                    }
                    // A file Uri; the thumbnail Uri is the full image itself.
                    String uri = Uri.fromFile(file).toString();
                    PhotoItem item = new PhotoItem();
                    item.setImageUri(uri);
                    item.setThumbnailUri(uri);
                    if (orientationIndex >= 0) {
                        // In degrees, for example 90 for a photo taken sideways.
                        item.setRotation(cursor.getInt(orientationIndex));
                    }
                    // The same PhotoItem object sits in FOLDER_ALL and in its own folder, so a
                    // change to it shows in both.
                    all.add(item);
                    List<PhotoItem> folder = folders.get(folderName);
                    if (folder == null) {
                        folder = new ArrayList<PhotoItem>();
                        folders.put(folderName, folder);
                    }
                    folder.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        // folders.size() - 1 leaves out FOLDER_ALL. A bucket with that same name is merged into it
        // and not counted.
        Logger.log(TAG, "scanned " + all.size() + " photos in " + (folders.size() - 1) + " folders");
        // Only the swap is locked, so a long scan does not block getFolderMap.
        synchronized (this) {
            folderMap = folders;
        }
    }

    /**
     * Returns the map of the last scan; a later scan replaces the map rather than changing it.
     */
    public synchronized Map<String, List<PhotoItem>> getFolderMap() {
        return folderMap;
    }

    /** The folder's photos, or null for a folder the last scan did not find. */
    public synchronized List<PhotoItem> getPhotosInFolder(String folderName) {
        return folderMap.get(folderName);
    }

    public List<PhotoItem> getSelectedPhotos() {
        return selectedPhotos;
    }

    public int getSelectedCount() {
        return selectedPhotos.size();
    }

    public int getChosenCount() {
        return chosenCount;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * A new path under DCIM/Camera for the next camera shot; it is kept so that
     * {@link #getCameraImagePath()} gives it back when the camera returns.
     */
    public String getCameraPhotoPath() {
        // Public DCIM/Camera on external storage, created if missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each call replaces the kept path, so ask once per shot, before starting the camera.
        cameraImagePath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return cameraImagePath;
    }

    /** The path of the last camera shot asked for, or null if none was. */
    public String getCameraImagePath() {
        return cameraImagePath;
    }

    /**
     * One photo: its image and thumbnail Uris (as strings) and its rotation in degrees.
     */
    public static class PhotoItem {
        private String imageUri;
        private String thumbnailUri;
        /**
         * Stays 0 when MediaStore gives no orientation column.
         */
        private int rotation;

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        /** Same as {@link #getImageUri()}. */
        public String getUri() {
            return imageUri;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }
    }
}
