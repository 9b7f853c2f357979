/*
 * Tests posting to the school show: writing text, adding photos through the picker, the checks
 * that refuse a post, and the show list reloading once a post returns RESULT_OK. pickPhotos drives
 * the photo grid's first cell and the list dialog to hand a set of photo Uris back to
 * ReleaseShowActivity, then waits for the grid to grow by that many. Results are checked both on
 * screen and in the server's schoolshow_posts table, which holds 7 rows when no post has been
 * made.
 */
package com.norvero.schoolshow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.common.MultiPhotoChooserActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvero.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class ReleaseShowTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The grid holds one cell more than the photos chosen, so the chooser is told before - 1 are
     * already selected; a fresh screen has 1 cell and sends 0. The same launch is also drained
     * from the plain started-activity queue, so later null checks of that queue see only newer
     * launches.
     */
    private static void pickPhotos(ReleaseShowActivity release, ArrayList<Uri> photos) {
        GridView grid = release.findViewById(R.id.grid_view);
        int before = grid.getAdapter().getCount();
        grid.performItemClick(null, 0, 0);
        Screens.choose(release.getSupportFragmentManager(), "从手机相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(MultiPhotoChooserActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(9, pick.intent.getIntExtra("max", 0));
        assertEquals(before - 1, pick.intent.getIntExtra("selected_count", -1));
        shadowOf(release).getNextStartedActivity();
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photo_uris", photos));
        // The grid must gain one cell per returned photo.
        await(() -> grid.getAdapter().getCount() == before + photos.size());
    }

    @Test
    public void releasesTextWithPhotosAndTheListsReload() throws Exception {
        ShowListActivity shows = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        // The S tab's list first shows 5 posts.
        ListView school = Screens.list(Screens.tab(shows, "S").getView());
        await(() -> Screens.rows(school).size() == 5);
        ArrayList<View> buttons = new ArrayList<>();
        // The first view whose text reads the release label opens the editor for a result, with
        // request code 100.
        shows.getWindow().getDecorView().findViewsWithText(buttons, "发布", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(shows).getNextStartedActivityForResult();
        assertEquals(100, open.requestCode);

        // The editor is started with that same intent, as the list launched it.
        ReleaseShowActivity release = Robolectric.buildActivity(ReleaseShowActivity.class, open.intent).setup().get();
        ((EditText) release.findViewById(R.id.et_show_content)).setText("春游的照片");
        pickPhotos(release, Screens.photos(dir.getRoot(), 2));
        release.findViewById(R.id.btn_title_right).performClick();
        // Posting finishes the screen with RESULT_OK and a toast.
        await(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());

        JsonArray posts = backend.server.data().table("schoolshow_posts");
        // The new post is the last row; its pictures field is a single comma-joined string of two
        // uploaded URLs, each with stored bytes.
        JsonObject posted = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("春游的照片", posted.get("content").getAsString());
        assertEquals("u1001", posted.get("userId").getAsString());
        String[] urls = posted.get("pictures").getAsString().split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertTrue(url, Backend.stored(url).length > 0);
        }

        // Returning RESULT_OK to the list for that request reloads it, putting the new post on top
        // with its picture grid shown.
        shadowOf(shows).receiveResult(open.intent, Activity.RESULT_OK, null);
        await(() -> "春游的照片".equals(Screens.contents(school).get(0)));
        assertEquals(View.VISIBLE, Screens.rows(school).get(0).findViewById(R.id.gv_show_image_content).getVisibility());
    }

    @Test
    public void refusesAnEmptyPostTextOverTheLimitAndATenthPhoto() throws Exception {
        ReleaseShowActivity release = Robolectric.buildActivity(ReleaseShowActivity.class).setup().get();
        // With no text and no photos, the post is refused with a toast.
        release.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());

        EditText content = release.findViewById(R.id.et_show_content);
        StringBuilder text = new StringBuilder();
        // Builds 501 digits, one over the limit: the box keeps 500 and shows a toast.
        for (int i = 0; i < 501; i++) {
            text.append(i % 10);
        }
        content.setText(text);
        assertEquals(500, content.getText().length());
        assertEquals("内容不能超过500个字", ShadowToast.getTextOfLatestToast());

        // Nine photos fill the limit, so tapping the add cell again shows a toast and starts
        // nothing; since no post was made, the table still has 7 rows.
        pickPhotos(release, Screens.photos(dir.getRoot(), 9));
        GridView grid = release.findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(release).getNextStartedActivity());
        assertEquals(7, backend.server.data().table("schoolshow_posts").size());
    }
}
