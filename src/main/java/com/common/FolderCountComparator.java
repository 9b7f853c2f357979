/*
 * Comparator over folder names that puts folders with more photos first, counting each folder's
 * photos through the photo manager of the adapter's activity.
 */
package com.common;

import java.util.Comparator;

class FolderCountComparator implements Comparator {
    final PhotoFolderActivity.FolderAdapter folderAdapter;
    final PhotoFolderActivity activity;

    FolderCountComparator(PhotoFolderActivity.FolderAdapter folderAdapter, PhotoFolderActivity activity) {
        this.folderAdapter = folderAdapter;
        this.activity = activity;
    }

    public int compareByCount(String o1, String o2) {
        Integer count1 = folderAdapter.activity.photoManager.getPhotosInFolder(o1).size();
        Integer count2 = folderAdapter.activity.photoManager.getPhotosInFolder(o2).size();
        // Arguments are swapped for descending order: a folder of 5 photos against one of 3 gives
        // a negative result, so it sorts first.
        return count2.compareTo(count1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Elements must be Strings; any other type fails the cast.
        return this.compareByCount((String)o1, (String)o2);
    }
}
