/*
 * Robolectric tests of the notice-sending screen, run against a test backend signed in as u3001.
 * The first test walks the whole flow. It taps send at each stage to check which refusal comes
 * next, picks receivers on the top and sub picker screens, takes the text from a template, adds a
 * photo and finally checks the stored mail row. The pickers write into the static
 * SendInfoActivity.selectedReceivers, which the send screen then reads. The second test checks
 * that leaving the screen while a photo is still being compressed ends without error. pickPhoto is
 * shared by both tests.
 */
package com.norvero.schoolinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.common.MultiPhotoChooserActivity;
import com.common.dialog.FilterDialogFragment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: send a notice with a template's text, a photo and receivers picked on three screens. */
@RunWith(RobolectricTestRunner.class)
public class SendInfoTest {
    /**
     * Gives each test a fresh directory for the photo file, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    Backend backend;

    @Before
    public void start() throws Exception {
        // Each test starts with its own backend and its own sign-in, and stop releases it
        // afterwards.
        backend = SI.backend("u3001");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void sendsToPickedReceiversAndRefusesWhatIsMissing() throws Exception {
        SendInfoActivity send = Robolectric.buildActivity(SendInfoActivity.class).setup().get();
        send.findViewById(R.id.btn_title_right).performClick();
        // Nothing has been picked yet, so the receiver check is the first one to refuse.
        assertEquals("请选择接收人", SI.toast());

        // Receivers: a person from the top list, and every class of the school one level down.
        send.findViewById(R.id.tv_receivers).performClick();
        Intent pick = shadowOf(send).getNextStartedActivity();
        SelectInfoReceiverActivity top = Robolectric.buildActivity(SelectInfoReceiverActivity.class, pick).setup().get();
        ExpandableListView groups = (ExpandableListView) top.findViewById(R.id.list_view);
        // The groups load asynchronously, so the test waits until all five are in the adapter
        // before clicking any of them.
        Backend.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 5);
        // Position 4 is a single person, and clicking it adds that person straight to the static
        // list without opening another screen.
        groups.performItemClick(null, 4, 4);
        assertEquals("Chen Hua", SendInfoActivity.selectedReceivers.get(0).name);
        // Position 1 is a group with a level below it, so the click starts the sub picker instead
        // of selecting anything.
        groups.performItemClick(null, 1, 1);
        Intent down = shadowOf(top).getNextStartedActivity();
        assertEquals(SelectInfoSubReceiverActivity.class.getName(), down.getComponent().getClassName());
        SelectInfoSubReceiverActivity sub = Robolectric.buildActivity(SelectInfoSubReceiverActivity.class, down).setup().get();
        ListView classes = (ListView) sub.findViewById(R.id.list_view);
        Backend.await(() -> classes.getAdapter().getCount() == 2);
        // Select-all takes both classes, and with the person already picked that makes 1 + 2 = 3
        // entries.
        sub.findViewById(R.id.layout_select_all_or_not).performClick();
        assertEquals(3, SendInfoActivity.selectedReceivers.size());

        send.findViewById(R.id.btn_title_right).performClick();
        // Now that receivers are set, the next check to fail is the empty content.
        assertEquals("请输入信息内容", SI.toast());

        // The picked list, then text from a template.
        send.selectedReceiver(null);
        Intent shown = shadowOf(send).getNextStartedActivity();
        SelectedInfoReceiverActivity picked = Robolectric.buildActivity(SelectedInfoReceiverActivity.class, shown).setup().get();
        assertEquals(3, ((ListView) picked.findViewById(R.id.list_view)).getAdapter().getCount());
        send.findViewById(R.id.tv_select_template).performClick();
        Intent choose = shadowOf(send).getNextStartedActivity();
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class, choose).setup().get();
        ListView rows = SI.list(templates.getWindow().getDecorView(), R.id.pull_refresh_list);
        Backend.await(() -> templates.templates.size() == 3);
        // The template screen returns its choice as a result and finishes, so that result is
        // handed back to the send screen by hand.
        rows.performItemClick(null, 3, 3);
        assertTrue(templates.isFinishing());
        // Robolectric does not pass results between activities built separately, so receiveResult
        // delivers the template's result intent to onActivityResult.
        shadowOf(send).receiveResult(choose, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        assertEquals("明天春游，请准备午餐。", ((EditText) send.findViewById(R.id.et_broadcast_content)).getText().toString());

        // A photo from the picker.
        pickPhoto(send);
        GridView grid = (GridView) send.findViewById(R.id.grid_view);
        // The grid holds the add cell plus each photo, so a count of 2 means the compressed photo
        // has arrived.
        Backend.await(() -> grid.getAdapter().getCount() == 2);

        send.findViewById(R.id.btn_title_right).performClick();
        // Sending is asynchronous, and the screen finishes only after the backend accepts the
        // mail.
        Backend.await(send::isFinishing);
        assertEquals("发布成功", SI.toast());
        JsonArray mails = backend.server.data().table("si_mails");
        JsonObject mail = mails.get(mails.size() - 1).getAsJsonObject();
        assertEquals("明天春游，请准备午餐。", mail.get("content").getAsString());
        // The three picked entries turn into four user ids in the stored mail, in this order.
        assertEquals("[\"u3003\",\"u1001\",\"u3002\",\"u3004\"]", mail.get("receivers").toString());
        assertEquals(1, mail.getAsJsonArray("attachment").size());
        // The photo is sent as a single attachment whose file name ends in .jpeg.
        assertTrue(mail.getAsJsonArray("attachment").get(0).getAsJsonObject().get("fileName").getAsString().endsWith(".jpeg"));
    }

    @Test
    public void leavingWhileAPhotoIsCompressedEndsQuietly() throws Exception {
        ActivityController<SendInfoActivity> controller = Robolectric.buildActivity(SendInfoActivity.class).setup();
        pickPhoto(controller.get());
        // The activity is destroyed while the compression started by pickPhoto may still be
        // pending.
        controller.pause().stop().destroy();
        // The compression runs on the tasks' serial executor; once it is done its result is handed on.
        FutureTask<Void> compressed = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so when this empty task
        // completes, every task queued before it, the compression included, has already run.
        AsyncTask.SERIAL_EXECUTOR.execute(compressed);
        compressed.get(10, TimeUnit.SECONDS);
        // Idling the main looper delivers the compression result to the destroyed activity; the
        // test passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a small photo from the photo picker through the grid's add cell. */
    private void pickPhoto(SendInfoActivity send) throws Exception {
        File photo = dir.newFile();
        // A 40 by 30 bitmap saved as JPEG at quality 90 gives the picker a small but real image
        // file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(photo));
        ((GridView) send.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        // The dialog fragment is committed through the main looper, so it exists only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment source = (FilterDialogFragment) send.getSupportFragmentManager().findFragmentByTag("tag");
        ((ListView) source.getDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        Intent picker = shadowOf(send).getNextStartedActivity();
        assertEquals(MultiPhotoChooserActivity.class.getName(), picker.getComponent().getClassName());
        // The chooser's result carries the picked URIs as a parcelable list under "photo_uris".
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photo_uris", uris));
    }
}
