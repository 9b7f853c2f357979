/*
 * Exercises the class photo album against the backend: as a parent it pages, opens the viewer and
 * adds photos from the picker and the camera, and as a teacher it filters by class and deletes a
 * photo. Each test calls open first; it signs a user in, builds ClassAlbumActivity and waits for
 * the first 8 photos, and tearDown then stops that backend, so open must run before anything else.
 * The server's schoolshow_photos table is read to check what an upload or a deletion stored. pick
 * goes through the add bar and the list dialog and returns the launch-for-result that the choice
 * made.
 */
package com.norvero.schoolshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.MultiPhotoChooserActivity;
import com.common.ViewMultiPictureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvero.R;
import com.norvero.schoolshow.fragment.ClassFilterDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class ClassAlbumTest {
    /**
     * Holds the generated JPEGs and the camera file; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;
    private ClassAlbumActivity album;
    private GridView grid;

    /**
     * Sets the three fields that the helpers and tearDown use; the album's first page holds 8
     * photos for both users here.
     */
    private void open(String userId) throws Exception {
        backend = Screens.backend(userId);
        album = Robolectric.buildActivity(ClassAlbumActivity.class).setup().get();
        grid = ((PullToRefreshGridView) album.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        await(() -> grid.getAdapter().getCount() == 8);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String title() {
        return ((TextView) album.findViewById(R.id.tv_title1)).getText().toString();
    }

    private JsonArray photos() {
        return backend.server.data().table("schoolshow_photos");
    }

    /**
     * The choice label selects either the picker or the camera. The same launch is also taken off
     * the plain started-activity queue, so a later getNextStartedActivity check sees only launches
     * made after it.
     */
    private ShadowActivity.IntentForResult pick(String choice) {
        album.findViewById(R.id.alterLinear).performClick();
        Screens.choose(album.getSupportFragmentManager(), choice);
        shadowOf(album).getNextStartedActivity();
        return shadowOf(album).getNextStartedActivityForResult();
    }

    @Test
    public void pagesPhotosAndAddsThemFromThePickerAndTheCamera() throws Exception {
        open("u1001");
        // A parent starts on the first class: its newest photos.
        assertEquals("Class 1, Grade 3", title());
        // ph10 heads the list; this user sees no edit button but does see the add bar.
        assertEquals("ph10", album.pictures.get(0).getPhotosId());
        assertEquals(View.INVISIBLE, album.findViewById(R.id.btn_right).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.alterLinear).getVisibility());

        album.onPullUpToRefresh((PullToRefreshGridView) album.findViewById(R.id.pull_refresh_grid));
        // One pull-up appends 2 photos, for 10.
        await(() -> grid.getAdapter().getCount() == 10);

        // The viewer gets every loaded photo (10) and the tapped position as its start index.
        grid.performItemClick(null, 2, 2);
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(ViewMultiPictureActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(10, viewer.getParcelableArrayListExtra("uris").size());
        assertEquals(2, viewer.getIntExtra("selected_index", -1));

        ShadowActivity.IntentForResult chooser = pick("从手机相册选择");
        assertEquals(MultiPhotoChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // Up to 9 photos may be chosen at once.
        assertEquals(9, chooser.intent.getIntExtra("max", 0));
        shadowOf(album).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("photo_uris", Screens.photos(dir.getRoot(), 2)));
        // Two picked photos give 12 in the grid, and the server table goes from 13 rows to 15. The
        // new rows sit at indices 13 and 14 and must carry the signed-in user, class c01 and an
        // uploaded file with bytes.
        await(() -> grid.getAdapter().getCount() == 12);
        assertEquals(15, photos().size());
        for (int i = 13; i < 15; i++) {
            JsonObject added = photos().get(i).getAsJsonObject();
            assertEquals("u1001", added.get("userId").getAsString());
            assertEquals("c01", added.get("organizationId").getAsString());
            assertTrue(Backend.stored(added.get("photoUrl").getAsString()).length > 0);
        }

        ShadowActivity.IntentForResult camera = pick("拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result comes through the Uri passed as output, not through result data, so
        // the test copies a JPEG there (creating its folder first) and then returns RESULT_OK with
        // no data.
        Uri shot = camera.intent.getParcelableExtra("output");
        Uri taken = Screens.photos(dir.getRoot(), 1).get(0);
        new File(shot.getPath()).getParentFile().mkdirs();
        Files.copy(new File(taken.getPath()).toPath(), new File(shot.getPath()).toPath());
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // One more photo gives 13 in the grid and 16 rows on the server.
        await(() -> grid.getAdapter().getCount() == 13);
        assertEquals(16, photos().size());

        // Leaving the picker without a choice adds nothing.
        ShadowActivity.IntentForResult again = pick("从手机相册选择");
        // A cancelled picker shows a toast and leaves the table at 16.
        shadowOf(album).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertEquals(16, photos().size());
    }

    @Test
    public void aTeacherFiltersByClassAndDeletesAPhoto() throws Exception {
        open("u3001");
        // For this user the add bar is gone.
        assertEquals(View.GONE, album.findViewById(R.id.alterLinear).getVisibility());

        album.findViewById(R.id.tv_title1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The class filter dialog is found under the tag "tag" once the looper has run.
        ClassFilterDialog filter = (ClassFilterDialog) album.getSupportFragmentManager().findFragmentByTag("tag");
        ListView gradeList = filter.getView().findViewById(R.id.list_view);
        // Only the grade holding the teacher's own class, with that class alone.
        await(() -> gradeList.getAdapter().getCount() == 1);
        // The row is rendered to read its grade name and its inner grid of classes.
        View grade = gradeList.getAdapter().getView(0, null, gradeList);
        assertEquals("三年级", Screens.text(grade, R.id.tv_grade_name));
        GridView classes = grade.findViewById(R.id.gv_classes);
        assertEquals(1, classes.getAdapter().getCount());
        classes.performItemClick(null, 0, 0);
        // Picking the class sets the title to the grade name followed by the class name and
        // reloads its 8 photos with ph10 first; the edit button then shows.
        await(() -> "三年级Class 1, Grade 3".equals(title()) && grid.getAdapter().getCount() == 8
                && "ph10".equals(album.pictures.get(0).getPhotosId()));
        assertEquals(View.VISIBLE, album.findViewById(R.id.btn_right).getVisibility());

        // Edit mode: the button label switches, and deleting with nothing checked only shows a
        // toast.
        album.findViewById(R.id.btn_right).performClick();
        assertEquals("取消", Screens.text(album.getWindow().getDecorView(), R.id.btn_right));
        album.findViewById(R.id.alterLinear).performClick();
        assertEquals("请选择你要删除的照片", ShadowToast.getTextOfLatestToast());

        // Checks the box on ph10, the first row; the confirmation then names how many photos are
        // checked, here 1.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.box).performClick();
        album.findViewById(R.id.alterLinear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这1张照片吗？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        // In this dialog btn_negative confirms the deletion: the grid drops to 7, ph10 leaves the
        // server and edit mode ends.
        confirm.findViewById(R.id.btn_negative).performClick();
        await(() -> grid.getAdapter().getCount() == 7);
        assertNull(backend.server.data().find("schoolshow_photos", "photosId", "ph10"));
        assertEquals("编辑", Screens.text(album.getWindow().getDecorView(), R.id.btn_right));

        // 全部 goes back to the whole school's photos.
        album.findViewById(R.id.tv_title1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        filter = (ClassFilterDialog) album.getSupportFragmentManager().findFragmentByTag("tag");
        // The all choice clears the class filter, giving 8 photos again, now headed by ph13.
        filter.getView().findViewById(R.id.tv_all).performClick();
        await(() -> "全部".equals(title()) && grid.getAdapter().getCount() == 8
                && "ph13".equals(album.pictures.get(0).getPhotosId()));
    }
}
