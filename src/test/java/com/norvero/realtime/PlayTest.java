/*
 * Drives PlayActivity for camera cio1 with u1001 signed in. setUp waits until the loading layout
 * hides; the tests then work the player, the orientation switch and the bottom panel; tearDown
 * runs the rest of the lifecycle before stopping the backend. Assertions compare the screen with
 * rows of the backend's realtime tables, counted with countRows, and reach the private
 * realPlayerManager by reflection.
 */
package com.norvero.realtime;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvero.R;
import com.norvero.realtime.activity.PlayActivity;
import com.norvero.realtime.entity.Comment;
import com.norvero.realtime.fragment.CommentListFragment;
import com.videogo.openapi.EzvizAPI;
import com.videogo.realplay.RealPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** Job 2: play a camera, pause, resume, full screen, snapshot, record; the panel's comments, likes and favourites. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private Backend backend;
    /**
     * Kept so tearDown can pause, stop and destroy the activity, and so the full-screen test can
     * push a configuration change.
     */
    private ActivityController<PlayActivity> controller;
    private PlayActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u1001");
        controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("device_info_id", "cio1"));
        activity = controller.setup().get();
        // Loading is over when the layout turns INVISIBLE; the null check covers polls that run
        // before the layout is in place.
        await(() -> activity.findViewById(R.id.layout_play_loading) != null
                && activity.findViewById(R.id.layout_play_loading).getVisibility() == View.INVISIBLE);
    }

    @After
    public void tearDown() {
        // The activity is taken down first, while the backend it talks to is still up.
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void playsPausesResumesGoesFullScreenAndTakesSnapshotAndRecording() throws Exception {
        // cio1 opens the camera titled 操场全景, whose backend id is o1.
        assertEquals("操场全景", text(R.id.tv_title));
        // The camera detail was read (a view counted) and a cloud token fetched for the player.
        JsonObject camera = backend.server.data().find("realtime_cameras", "cameraId", "o1");
        // The screen's detail read counts a view, leaving o1's viewedCount at 101.
        assertEquals(101, camera.get("viewedCount").getAsInt());
        // The token is fetched asynchronously, so it is awaited before being compared with the one
        // the backend issued to u1001.
        await(() -> EzvizAPI.getInstance().getAccessToken() != null);
        assertEquals(backend.server.data().find("realtime_tokens", "userId", "u1001").get("accessToken").getAsString(),
                EzvizAPI.getInstance().getAccessToken());
        // The private player is read by reflection; its status reads 3 once loading has finished,
        // and is awaited to become 2 after the pause below.
        RealPlayerManager player = ReflectionHelpers.getField(activity, "realPlayerManager");
        assertEquals(3, player.getStatus());
        assertEquals(RealPlayerManager.VIDEO_PLAY_TYPE_RTSP, player.getRealPlayType());

        // Snapshot and a short recording from the stream being shown.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "captures");
        // capturePicture returns the path of the saved picture.
        File picture = new File(player.capturePicture(dir.getPath(), activity.getResources(), 0));
        assertTrue(picture.length() > 0);
        // startRecord returns the path of a thumbnail; the recording itself is found afterwards
        // under a folder named for the camera id.
        File thumbnail = new File(player.startRecord(dir.getPath(), activity.getResources(), 0));
        // 300 ms of recording is expected to yield more than 1024 bytes of MP4.
        Thread.sleep(300);
        player.stopRecord();
        File[] recordings = new File(dir, "o1").listFiles((d, name) -> name.endsWith(".mp4"));
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].length() > 1024);
        assertTrue(thumbnail.length() > 0);

        // Pause: the stream stops and the play icon shows; play again.
        activity.findViewById(R.id.btn_play).performClick();
        // The play icon appears as soon as the button is clicked, while the player's own stop is
        // awaited.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
        await(() -> player.getStatus() == 2);
        // Pressing again restarts play, shown by the loading layout hiding once more.
        activity.findViewById(R.id.btn_play).performClick();
        await(() -> activity.findViewById(R.id.layout_play_loading).getVisibility() == View.INVISIBLE);
        // The field is read afresh, so the check covers whichever manager the activity holds after
        // resuming.
        RealPlayerManager again = ReflectionHelpers.getField(activity, "realPlayerManager");
        assertEquals(3, again.getStatus());

        // Full screen: the button turns the screen; in landscape the full screen controls show.
        activity.findViewById(R.id.fullscreen_button).performClick();
        // Robolectric only records the requested orientation; the landscape layout comes from the
        // qualifier and the configuration change below.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_full_operate_layout).getVisibility());
        // The button among the full-screen controls turns the screen back to portrait.
        activity.findViewById(R.id.fullscreen_full_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void panelShowsDescriptionAndCommentsAddsAndDeletesCommentsTogglesLikeAndFavourite() {
        assertEquals("升旗仪式和课间操直播", text(R.id.tv_device_description));
        // The comment list is found by type among the activity's fragments.
        CommentListFragment comments = fragment(CommentListFragment.class);
        ListView list = Live.list(comments.getView());
        // o1 starts with three comments in the backend.
        await(() -> Live.items(list).size() == 3);
        assertEquals("画面很清楚", ((Comment) Live.items(list).get(0)).content);

        // An empty comment is refused on the spot; a written one is sent and the list reloads.
        Fragment panel = activity.getSupportFragmentManager().findFragmentById(R.id.bottom_panel);
        // Tapping the comment field opens an input dialog as the panel's first child fragment,
        // which the idle below commits.
        panel.getView().findViewById(R.id.tv_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment input = (DialogFragment) panel.getChildFragmentManager().getFragments().get(0);
        await(() -> input.getDialog() != null);
        input.getDialog().findViewById(R.id.iv_send).performClick();
        // An empty send is refused with a toast, and the dialog stays open for the text set next.
        assertEquals(activity.getString(R.string.error_input_empty_comment), ShadowToast.getTextOfLatestToast());
        ((EditText) input.getDialog().findViewById(R.id.et_content)).setText("今天的操真整齐");
        input.getDialog().findViewById(R.id.iv_send).performClick();
        await(() -> Live.items(list).size() == 4);
        // The new comment comes first, so the list shows the newest first.
        assertEquals("今天的操真整齐", ((Comment) Live.items(list).get(0)).content);
        assertEquals(4, countRows("realtime_comments", "cameraId", "o1"));

        // Only one's own comments offer delete; deleting asks first.
        View row = rowView(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, rowView(list, 1).findViewById(R.id.tv_delete).getVisibility());
        row.findViewById(R.id.tv_delete).performClick();
        // Delete asks first in a plain dialog, whose positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        await(() -> Live.items(list).size() == 3);
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3, countRows("realtime_comments", "cameraId", "o1"));

        // Like and favourite start as the user left them; unticking takes both back.
        CheckBox like = activity.findViewById(R.id.cb_like);
        CheckBox favourite = activity.findViewById(R.id.cb_favorite);
        // Both start ticked because the backend already records u1001's like and favourite for o1.
        assertTrue(like.isChecked());
        assertTrue(favourite.isChecked());
        like.performClick();
        favourite.performClick();
        // Each click removes its row, and both removals are awaited together because they finish
        // asynchronously.
        await(() -> countRows("realtime_likes", "cameraId", "o1") == 0 && countRows("realtime_favorites", "cameraId", "o1") == 0);
        // The badge beside the like box drops to 9, matching the camera's likeCount.
        await(() -> "9".equals(badge()));
        assertEquals(9, backend.server.data().find("realtime_cameras", "cameraId", "o1").get("likeCount").getAsInt());
        assertFalse(like.isChecked());
    }

    @Test
    public void aReloadThatFindsNoCommentsEmptiesTheList() {
        CommentListFragment comments = fragment(CommentListFragment.class);
        ListView list = Live.list(comments.getView());
        await(() -> Live.items(list).size() == 3);
        // Removes o1's comments in the backend only, so the list still shows three until it
        // reloads.
        Live.removeRows(backend, "realtime_comments", "cameraId", "o1");
        // reload is called directly on the fragment.
        comments.reload();
        // Passes only if an empty result clears the list.
        await(() -> Live.items(list).isEmpty());
    }

    /**
     * The like count is the second child of the like box's parent frame, read as text, so the
     * lookup depends on that layout.
     */
    private String badge() {
        View likeBox = activity.findViewById(R.id.cb_like);
        android.view.ViewGroup frame = (android.view.ViewGroup) likeBox.getParent();
        return ((TextView) frame.getChildAt(1)).getText().toString();
    }

    /**
     * Counts the matching rows; every row is assumed to have the field.
     */
    private int countRows(String table, String field, String value) {
        int n = 0;
        for (com.google.gson.JsonElement e : backend.server.data().table(table)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Copies the data rows, finds the adapter position of the one at index by identity, and asks
     * the adapter for a new row view.
     */
    private View rowView(ListView list, int index) {
        List<Object> items = new ArrayList<>(Live.items(list));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == items.get(index)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first fragment of the type among the activity's top-level fragments; child
        // fragments, such as the panel's input dialog, are not searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads a TextView's text as a String.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
