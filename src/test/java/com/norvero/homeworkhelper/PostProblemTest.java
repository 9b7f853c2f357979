/*
 * Drives the question-posting screen end to end against a Backend created for each test. fill
 * builds a PostProblemActivity and chooses grade, subject and reward through pick. answer plays
 * the camera, gallery and crop apps by writing the picture and delivering RESULT_OK. problemWith
 * reads the stored question back from the backend's hh_problems table, so the posting tests can
 * compare what the screen shows, what the backend stored and how the user's bean balance changed.
 * Two more tests drive CameraActivity directly by firing its surface callbacks by hand.
 */
package com.norvero.homeworkhelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;

import testsupport.Backend;
import testsupport.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** Job 2: asking a question with text, a photo (camera or gallery), grade, subject and reward. */
@RunWith(RobolectricTestRunner.class)
public class PostProblemTest {
    /**
     * JUnit creates a fresh temporary folder for each test to hold the JPEGs handed to the screen
     * as camera and gallery results, and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Created anew in setUp and stopped in tearDown, so a sign-in made in one test does not carry
     * into the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Picks position in the grid or list of the dialog fragment shown under tag. */
    static void pick(PostProblemActivity activity, String tag, int position) {
        // The dialog is looked up only after this idle, because a fragment shown by the preceding
        // button click is not found by tag until its transaction has run.
        HelperHomeTest.idle(10);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The picture-source dialog, shown under the tag "tag", holds a list, while the grade,
        // subject and reward dialogs hold grids, so the view id is chosen from the tag.
        AdapterView<?> items = dialog.getView().findViewById(tag.equals("tag") ? R.id.list_view : R.id.grid_view);
        // position serves as both the adapter position and the row id, and no row view is passed.
        items.performItemClick(null, position, position);
        // Idles again so the screen's reaction to the pick, such as the chosen label on the
        // button, is in place before the caller checks it.
        HelperHomeTest.idle(10);
    }

    static PostProblemActivity fill(String text, int grade, int subject, int reward) {
        // Always builds a new activity, so nothing set on a screen built earlier in the test
        // carries over.
        PostProblemActivity post = Robolectric.buildActivity(PostProblemActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.et_content)).setText(text);
        post.findViewById(R.id.btn_grade).performClick();
        // Positions are chosen, not labels. In the first test, grade 6, subject 1 and reward 1
        // show as 初一, 数学 and 10豆, and are stored as gradeCode "7", subjectCode "SX" and 10 beans.
        pick(post, "请选择年级", grade);
        post.findViewById(R.id.btn_subject).performClick();
        pick(post, "请选择科目", subject);
        post.findViewById(R.id.btn_reward).performClick();
        pick(post, "请选择悬赏豆数", reward);
        return post;
    }

    /** The picture app's part: it writes the picture to the output the screen asked for. */
    static void answer(PostProblemActivity post, ShadowActivity.IntentForResult request, File picture) throws Exception {
        // When the request names no EXTRA_OUTPUT, nothing is written, and the picture reaches the
        // screen only as the result's data URI.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // With picture null, as for the crop in the first test, no file is copied and the result
        // carries no data URI; the test afterwards only checks that the image view has a drawable.
        if (output != null && picture != null) {
            Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Passing request.intent lets the shadow match this result to the request the screen made.
        shadowOf(post).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture == null ? null : Uri.fromFile(picture)));
    }

    static JsonObject problemWith(Backend backend, String content) {
        // Linear scan in which the first row whose content equals the text wins; every row is
        // assumed to have a content field.
        for (com.google.gson.JsonElement e : backend.server.data().table("hh_problems")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Returns null when no row matches, so a caller reading a field of the result fails with a
        // NullPointerException rather than an assertion message.
        return null;
    }

    @Test
    public void postsAQuestionWithACameraPhoto() throws Exception {
        // Signs in as u7001, whose bean balance is read back at the end.
        backend.signIn("u7001");
        // A separate activity is used for the empty-submission check, so the filled screen built
        // later starts clean.
        PostProblemActivity post = Robolectric.buildActivity(PostProblemActivity.class).setup().get();
        // Nothing written and no picture: refused as the screen says.
        post.findViewById(R.id.btn_grade).performClick();
        pick(post, "请选择年级", 6);
        // Only a grade is set here; with no text and no picture, the submit is refused with a
        // toast.
        HelperHomeTest.click(post, "提交");
        assertEquals("请输入问题内容或添加图片", ShadowToast.getTextOfLatestToast());

        post = fill("三角形的内角和是多少度？", 6, 1, 1);
        assertEquals("初一", ((TextView) post.findViewById(R.id.btn_grade)).getText().toString());
        assertEquals("数学", ((TextView) post.findViewById(R.id.btn_subject)).getText().toString());
        assertEquals("10豆", ((TextView) post.findViewById(R.id.btn_reward)).getText().toString());

        post.findViewById(R.id.iv_content).performClick();
        // Row 0 of the picture-source list starts the camera capture; row 1, used in the next
        // test, starts the gallery.
        pick(post, "tag", 0);
        ShadowActivity.IntentForResult capture = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File shot = dir.newFile("shot.jpg");
        FakeMediaStore.writeJpeg(shot);
        // The captured JPEG is written to the output the screen requested, and the screen then
        // asks for a crop, which is the next started activity.
        answer(post, capture, shot);
        ShadowActivity.IntentForResult crop = shadowOf(post).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        answer(post, crop, null);
        assertNotNull(((ImageView) post.findViewById(R.id.iv_content)).getDrawable());

        HelperHomeTest.click(post, "提交");
        // post is reassigned above, so the lambda needs this effectively final copy.
        PostProblemActivity posted = post;
        // await polls until the activity finishes itself after a successful post.
        await(() -> posted.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        JsonObject problem = problemWith(backend, "三角形的内角和是多少度？");
        assertEquals("7", problem.get("gradeCode").getAsString());
        assertEquals("SX", problem.get("subjectCode").getAsString());
        assertEquals(10, problem.get("dous").getAsInt());
        String imgUrl = problem.get("imgUrl").getAsString();
        // The message argument puts the URL into the failure text; the URL must carry the _40X30_
        // marker and resolve to non-empty stored bytes.
        assertTrue(imgUrl, imgUrl.contains("_40X30_") && Backend.stored(imgUrl).length > 0);
        // The balance is stored as a string, hence the string comparison; 40 is what remains after
        // the 10-bean reward.
        assertEquals("40", backend.server.data().find("users", "userId", "u7001").get("dous").getAsString());
    }

    @Test
    public void aGalleryPictureWithTooBigARewardLeadsToRecharge() throws Exception {
        // Signs in as u7002, who holds 5 beans against the 10 asked.
        backend.signIn("u7002");
        File picture = dir.newFile("gallery.jpg");
        FakeMediaStore.writeJpeg(picture);
        // The text is empty, so the gallery picture alone has to be enough to submit.
        PostProblemActivity post = fill("", 3, 2, 1);
        post.findViewById(R.id.iv_content).performClick();
        pick(post, "tag", 1);
        ShadowActivity.IntentForResult gallery = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        answer(post, gallery, picture);
        // The request that follows the gallery one is answered with the same picture, without
        // checking its action.
        answer(post, shadowOf(post).getNextStartedActivityForResult(), picture);

        // 10 beans asked, 5 held: the backend refuses and the screen offers a recharge.
        HelperHomeTest.click(post, "提交");
        // The dialog is awaited by its content view, because the refusal arrives asynchronously
        // and an earlier dialog could otherwise be the latest one.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("豆子不足，是否去充值？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // Still 5, because the refused post took no beans.
        assertEquals("5", backend.server.data().find("users", "userId", "u7002").get("dous").getAsString());
        // In this dialog, the negative button is the one that opens BeanRechargeActivity.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertEquals("com.norvero.activity.BeanRechargeActivity",
                shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCameraScreenSavesAShot() throws Exception {
        // setup() runs the create-to-resume lifecycle, but the fake surface holder never fires its
        // callbacks, so they are called by hand below.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceView surface = camera.findViewById(R.id.surfaceView);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "homework-helper");
        // A missing folder counts as zero files, so the first saved shot makes the count 1.
        int before = folder.exists() ? folder.list().length : 0;
        // onTakePicture is called directly with a null view.
        camera.onTakePicture(null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one new file, together with the save toast, shows that the shot was written.
        assertEquals(before + 1, folder.list().length);
    }

    @Test
    public void theCameraStopsFocusingOnceItsSurfaceIsGone() throws Exception {
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceView surface = screen.findViewById(R.id.surfaceView);
        Collection<SurfaceHolder.Callback> callbacks = Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The private camera field is read by reflection to reach the Camera the screen opened in
        // surfaceCreated.
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        ShadowCamera shadow = Shadows.shadowOf(camera);
        // Creating the surface starts an auto focus straight away.
        assertTrue(shadow.hasRequestedAutoFocus());
        // a focus ends: the next one is due 2 s later, but the surface goes first
        shadow.invokeAutoFocusCallback(true, camera);
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        // Destroying the surface releases the camera.
        assertTrue(shadow.isReleased());
        // 2500 ms outlasts the 2 s delay before the next focus, so a refocus still scheduled would
        // have requested auto focus by now.
        Thread.sleep(2500);
        assertFalse(shadow.hasRequestedAutoFocus());
    }
}
