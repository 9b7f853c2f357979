/*
 * Drives DiscussionActivity under Robolectric against a fresh Backend, then reads the Backend's
 * data tables back to check what the screen sent. Each test signs one user in, opens answer ha01
 * of problem hp01 and waits for its three stored messages before acting. The asker sends text, a
 * cropped gallery picture and a voice clip, then accepts the answer. The answerer invites
 * acceptance and has blank text refused. A third user sees no input controls.
 */
package com.norvero.homeworkhelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvero.R;
import com.norvero.homeworkhelper.entity.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;
import testsupport.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** Job 5: the discussion on an answer: its messages, and sending text, a picture and a voice clip. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {
    /**
     * A new folder for each test holds the picture file, and JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new Backend for each test, so every test starts from the same three stored messages.
        // Each test does its own signIn because the user decides which controls show.
        backend = new Backend();
    }

    @After
    public void tearDown() {
        // Clears the fake microphone input that VoiceAnswerTest.speak sets up, so one test's audio
        // does not reach the next.
        ShadowAudioRecord.clearSource();
        backend.stop();
    }

    /**
     * setup runs create, start and resume, so loading has begun when this returns. The answer
     * extra is keyed "answer_id" while the problem extra is keyed "problemId".
     */
    static DiscussionActivity open(String problemId, String answerId) {
        Intent intent = new Intent().putExtra("problemId", problemId).putExtra("answer_id", answerId);
        return Robolectric.buildActivity(DiscussionActivity.class, intent).setup().get();
    }

    /**
     * Scans all of hh_details on each call and keeps the matching rows in table order. With three
     * stored rows, index 3 is the first message sent during the test. A row with no answerId would
     * make getAsString fail.
     */
    List<JsonObject> details(String answerId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : backend.server.data().table("hh_details")) {
            if (answerId.equals(e.getAsJsonObject().get("answerId").getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /**
     * Runs the main looper for 10 ms after setting the text, so text watchers and the views they
     * show or hide update before the next click.
     */
    static void type(DiscussionActivity discussion, String text) {
        ((EditText) discussion.findViewById(R.id.content_et)).setText(text);
        HelperHomeTest.idle(10);
    }

    @Test
    public void theAskerReadsTheDiscussionSendsTextPictureAndVoiceThenAccepts() throws Exception {
        backend.signIn("u1001");
        DiscussionActivity discussion = open("hp01", "ha01");
        await(() -> discussion.chatMessages.size() == 3);
        assertEquals("为什么要用35-x？", discussion.chatMessages.get(1).content);
        ListView list = ProblemDetailTest.list(discussion);
        // Adapter positions count the list headers, so chatMessages entry n is at headers + n: +1
        // is the asker's question and +2 the reply under it.
        View mine = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        View teacher = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals("为什么要用35-x？", ProblemDetailTest.text(mine, R.id.tv_text_content));
        assertEquals(View.VISIBLE, discussion.findViewById(R.id.btn_accept).getVisibility());
        assertEquals(View.VISIBLE, discussion.bottomPanel.getVisibility());
        assertEquals("Wang Li", ProblemDetailTest.text(teacher, R.id.tv_user_name));

        type(discussion, "明白了，谢谢老师！");
        discussion.findViewById(R.id.iv_send).performClick();
        await(() -> discussion.chatMessages.size() == 4);
        // A successful send clears the field and stores the text as the answer's fourth row.
        assertEquals("", ((EditText) discussion.findViewById(R.id.content_et)).getText().toString());
        assertEquals("明白了，谢谢老师！", details("ha01").get(3).get("content").getAsString());

        // A picture from the gallery, cropped, uploaded and sent.
        File picture = dir.newFile("page.jpg");
        FakeMediaStore.writeJpeg(picture);
        // The attachment icon opens a chooser fragment tagged "tag". Item 1 starts a gallery pick
        // for a result with ACTION_GET_CONTENT.
        discussion.findViewById(R.id.add_attachment_iv).performClick();
        HelperHomeTest.idle(10);
        AdapterView<?> choices = discussion.getSupportFragmentManager().findFragmentByTag("tag").getView().findViewById(R.id.list_view);
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(discussion).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // After the gallery result the activity starts a crop for a result, and EXTRA_OUTPUT names
        // the file it will read. The test writes the picture to that path itself before returning
        // RESULT_OK.
        shadowOf(discussion).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(discussion).getNextStartedActivityForResult();
        Files.copy(picture.toPath(), new File(((android.net.Uri) crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(discussion).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The cropped file is uploaded and sent as the fifth message. Its imgUrl must equal the
        // stored row's value and name a stored file that is not empty.
        await(() -> discussion.chatMessages.size() == 5);
        ChatMessage sentPicture = discussion.chatMessages.get(4);
        assertTrue(sentPicture.hasImage());
        assertEquals(sentPicture.imgUrl, details("ha01").get(4).get("imgUrl").getAsString());
        assertTrue(Backend.stored(sentPicture.imgUrl).length > 0);

        // A voice clip: switch to voice, hold the button, release.
        VoiceAnswerTest.speak();
        // switch_iv swaps text input for voice input, which shows the record button.
        discussion.findViewById(R.id.switch_iv).performClick();
        View record = discussion.findViewById(R.id.record_button);
        assertEquals(View.VISIBLE, record.getVisibility());
        // A hold of 2500 ms is stored as an audioLen of 2 and shown as 2 followed by two
        // apostrophes.
        VoiceAnswerTest.hold(record, 2500, 0);
        await(() -> discussion.chatMessages.size() == 6);
        JsonObject voice = details("ha01").get(5);
        assertEquals(2, voice.get("audioLen").getAsInt());
        assertTrue(voice.get("audioUrl").getAsString().endsWith(".spx"));
        byte[] clip = Backend.stored(voice.get("audioUrl").getAsString());
        // The first four bytes "OggS" are the Ogg page signature; together with the .spx suffix,
        // they show the clip is Speex in an Ogg container.
        assertEquals("OggS", new String(clip, 0, 4, "ISO-8859-1"));
        View voiceRow = list.getAdapter().getView(list.getHeaderViewsCount() + 5, null, list);
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.layout_audio_content).getVisibility());
        assertEquals("2''", ProblemDetailTest.text(voiceRow, R.id.tv_duration));

        // Accepting the answer from here closes the discussion.
        discussion.findViewById(R.id.btn_accept).performClick();
        // Accepting finishes the activity and sets the answer's accept flag to "Y".
        await(discussion::isFinishing);
        assertEquals("Y", backend.server.data().find("hh_answers", "answerId", "ha01").get("accept").getAsString());
    }

    @Test
    public void theAnswerInvitesAcceptanceOnceAndBlankTextIsRefused() {
        // u3001 is paid when ha01 is accepted in ProblemDetailTest, and here sees the invite
        // button.
        backend.signIn("u3001");
        DiscussionActivity discussion = open("hp01", "ha01");
        await(() -> discussion.chatMessages.size() == 3);
        View invite = discussion.findViewById(R.id.btn_invite_accept);
        assertEquals(View.VISIBLE, invite.getVisibility());
        invite.performClick();
        await(() -> discussion.chatMessages.size() == 4);
        assertEquals("我的回答对你有帮助吗？请采纳我的回答吧", details("ha01").get(3).get("content").getAsString());
        // A second invite sends nothing. A dialog says the invitation was already made, and its
        // positive button dismisses it.
        invite.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已经邀请过采纳了", ProblemDetailTest.text(dialog.getWindow().getDecorView(), R.id.dialog_content));
        dialog.findViewById(R.id.btn_positive).performClick();

        // Only spaces, sent after switching modes (the send button shows for any text then): the server refuses it.
        type(discussion, "   ");
        // Switching to voice and back makes the send button show for any text, so three spaces
        // reach the server. The server answers with the toast, and neither the table nor the list
        // grows past 4.
        discussion.findViewById(R.id.switch_iv).performClick();
        discussion.findViewById(R.id.switch_iv).performClick();
        discussion.findViewById(R.id.iv_send).performClick();
        await(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, details("ha01").size());
        assertEquals(4, discussion.chatMessages.size());
    }

    @Test
    public void someoneElseOnlyReads() {
        // u7002 neither asked nor answered. The bottom panel and invite button are GONE, while the
        // accept button is INVISIBLE and keeps its layout space.
        backend.signIn("u7002");
        DiscussionActivity discussion = open("hp01", "ha01");
        await(() -> discussion.chatMessages.size() == 3);
        assertEquals(View.GONE, discussion.bottomPanel.getVisibility());
        assertEquals(View.INVISIBLE, discussion.findViewById(R.id.btn_accept).getVisibility());
        assertEquals(View.GONE, discussion.findViewById(R.id.btn_invite_accept).getVisibility());
    }
}
