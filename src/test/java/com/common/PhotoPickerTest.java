/*
 * Drives the local photo picker under Robolectric. The folder list is built from fake media rows,
 * and the chooser grid enforces a pick limit, opens a preview and returns file URIs. A camera shot
 * is added to the shared selection. setUp refills FakeMediaStore and registers it as the
 * MediaStore provider, so both activities see exactly four photos: three in "Camera" and one in
 * "Shots". The first test passes the intent started by the folder screen on to the chooser, adding
 * a "max" extra. The second test measures the PhotoManager selection against its size before the
 * shot.
 */
package com.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.PhotoManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import testsupport.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The rows are static, so they are cleared first; otherwise rows left by an earlier test
        // would raise every folder count.
        FakeMediaStore.rows.clear();
        FakeMediaStore.addPhoto(dir.getRoot(), "Camera", "a.jpg");
        FakeMediaStore.addPhoto(dir.getRoot(), "Camera", "b.jpg");
        FakeMediaStore.addPhoto(dir.getRoot(), "Camera", "c.jpg");
        FakeMediaStore.addPhoto(dir.getRoot(), "Shots", "d.jpg");
        // Registers the fake under MediaStore.AUTHORITY so the activities' media queries are
        // answered from these rows.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Builds a fresh row view (no recycled view) and reads its label as the list would show it.
     */
    private static String rowText(ListAdapter adapter, int position, ListView parent) {
        return ((TextView) adapter.getView(position, null, parent).findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void choosesPhotosOfAFolderUpToTheLimitAndReturnsTheirUris() {
        PhotoFolderActivity folders = Robolectric.buildActivity(PhotoFolderActivity.class).setup().get();
        ListView list = folders.findViewById(R.id.local_album_list);
        // The folder adapter is set only after loading, so the test waits for it before reading
        // any rows.
        await(() -> list.getAdapter() != null);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(rowText(list.getAdapter(), i, list));
        }
        // The list as a whole is the failure message, so a wrong label shows every name; the
        // all-photos row counts 3 + 1 = 4.
        assertTrue(names.toString(), names.contains("所有图片(4)"));
        assertTrue(names.contains("Camera(3)"));
        assertTrue(names.contains("Shots(1)"));
        assertEquals(View.VISIBLE, folders.findViewById(R.id.loacal_album_camera).getVisibility());

        int camera = names.indexOf("Camera(3)");
        // Position and id are both the row index; the click reaches the list's item listener,
        // which starts the chooser.
        list.performItemClick(null, camera, camera);
        Intent open = shadowOf(folders).getNextStartedActivity();
        assertEquals("Camera", open.getStringExtra("local_folder_name"));

        // The same intent carries the folder name chosen above plus a limit of 2.
        open.putExtra("max", 2);
        MultiPhotoChooserActivity chooser = Robolectric.buildActivity(MultiPhotoChooserActivity.class, open).setup().get();
        GridView grid = chooser.findViewById(R.id.grid_view);
        // Waits until all three Camera photos are in the grid.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        TextView hint = chooser.findViewById(R.id.tv_hint);
        View[] cells = new View[3];
        CheckBox[] boxes = new CheckBox[3];
        for (int i = 0; i < 3; i++) {
            // Each cell is built once and kept, so the checkboxes ticked below and cells[0]
            // clicked later belong to the same views.
            cells[i] = grid.getAdapter().getView(i, null, grid);
            boxes[i] = cells[i].findViewById(R.id.checkbox);
        }
        boxes[0].setChecked(true);
        boxes[1].setChecked(true);
        assertEquals("已选择2/2张", hint.getText().toString());

        // A third pick is past the limit: refused with a message, its box unticked.
        boxes[2].setChecked(true);
        assertFalse(boxes[2].isChecked());
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("已选择2/2张", hint.getText().toString());

        // Preview shows the chosen photos in the pager.
        cells[0].findViewById(R.id.imageView).performClick();
        // The preview intent's "uris" holds the two chosen photos, not all three in the folder.
        Intent preview = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ViewMultiPictureActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getParcelableArrayListExtra("uris").size());

        // The right title button confirms the choice and returns it to the caller.
        chooser.findViewById(R.id.btn_title_right).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        ArrayList<Uri> uris = shadowOf(chooser).getResultIntent().getParcelableArrayListExtra("photo_uris");
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).toString().startsWith("file://"));
        assertTrue(new File(uris.get(0).getPath()).isFile());
    }

    @Test
    public void aCameraShotIsAddedToTheChoice() throws Exception {
        PhotoFolderActivity folders = Robolectric.buildActivity(PhotoFolderActivity.class).setup().get();
        ListView list = folders.findViewById(R.id.local_album_list);
        await(() -> list.getAdapter() != null);
        // PhotoManager is a singleton whose selection can outlive one test, so only the growth
        // from this count is checked.
        int before = PhotoManager.getInstance().getSelectedPhotos().size();

        folders.findViewById(R.id.loacal_album_camera).performClick();
        Intent capture = shadowOf(folders).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a JPEG at the output path the activity chose, as a camera app would.
        FakeMediaStore.writeJpeg(new File(output.getPath()));
        // The result carries no data intent, so the activity must rely on the output URI it put in
        // the capture intent.
        shadowOf(folders).receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals(before + 1, PhotoManager.getInstance().getSelectedPhotos().size());
        // The shot is appended at index before, with its URI string unchanged.
        assertEquals(output.toString(), PhotoManager.getInstance().getSelectedPhotos().get(before).getImageUri());
    }
}
