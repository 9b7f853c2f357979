/*
 * Robolectric tests of the profile, password, phone, settings, feedback, logout and recharge
 * screens for the user "u1001", who is signed in before each test. Each test builds one activity
 * directly with its intent, drives its views, and checks three things: toasts, started intents,
 * and the fake server's stored rows read through backend.server.data(). The cached CUser is
 * checked as well. Native graphics mode lets Bitmap really encode a JPEG, so the uploaded bytes
 * can be compared with what the camera step produced. tearDown clears the canned PayTask answer
 * after every test, so one set by a payment test does not reach the next.
 */
package com.norvero.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.alipay.sdk.app.PayTask;
import com.baidu.android.pushservice.PushManager;
import com.common.WebViewActivity;
import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvero.R;
import com.norvero.activity.BeanRechargeActivity;
import com.norvero.activity.FeedBackActivity;
import com.norvero.activity.LoginActivity;
import com.norvero.activity.NickNameActivity;
import com.norvero.activity.PersonalInfoActivity;
import com.norvero.activity.PhoneBindingActivity;
import com.norvero.activity.PwdResetActivity;
import com.norvero.activity.SystemSetActivity;
import com.norvero.activity.UnBindActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import testsupport.Backend;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/**
 * Native graphics mode is needed for the JPEG encoding in the photo test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends CoreTestCase {

    /**
     * Runs before each test, so every activity built below starts signed in as "u1001".
     */
    @Before
    public void setUp() {
        backend.signIn("u1001");
    }

    @Test
    public void theProfileIsShownAndAPhotoFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        // External storage is marked as mounted before the screen is built, because the camera
        // flow below writes its photo to a file path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        android.view.View page = info.getWindow().getDecorView();
        assertEquals("Lin Fang", Core.text(page, R.id.name));
        assertEquals("Fang", Core.text(page, R.id.nickName));
        assertEquals("P1001", Core.text(page, R.id.stuId));
        assertEquals("班级", Core.text(page, R.id.clazz));
        assertEquals("Class 1, Grade 3", Core.text(page, R.id.stuClass));
        assertEquals("Sunrise Primary School", Core.text(page, R.id.school));

        // 拍照: the camera writes the photo where the app asked, the crop overwrites it.
        info.findViewById(R.id.imageSet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picture choice is a DialogFragment tagged "tag"; item 0 is taking a photo with the
        // camera.
        DialogFragment choice = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("tag");
        ((ListView) choice.getDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The Uri the app asked the camera to write to; the crop step must reuse the same one.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Builds a 100 by 100 solid-colour bitmap and encodes it as a JPEG at quality 90. These
        // bytes stand for the cropped photo and are compared with the uploaded file later.
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] bytes = jpeg.toByteArray();
        // The camera returns RESULT_OK with no data, and the app then starts the crop with the
        // same output Uri.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writing the bytes to that file plays the part of the crop activity.
        Files.write(new File(photo.getPath()).toPath(), bytes);
        // The crop writes to the output file and, as usual with return-data false, hands back no data.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        // Upload and local saving finish asynchronously, so this waits for both the server
        // portraitUrl and the cached local address.
        await(() -> backend.server.data().find("users", "userId", "u1001").has("portraitUrl")
                && photo.toString().equals(CUser.getCurrentUser().localAddress));
        String url = backend.server.data().find("users", "userId", "u1001").get("portraitUrl").getAsString();
        // The stored file name begins with the student number followed by a dash.
        assertTrue(url, url.contains("P1001-"));
        // Reads the uploaded file back from its URL and compares it byte for byte with the JPEG
        // written above.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertEquals(url, CUser.getCurrentUser().portraitUrl);
    }

    @Test
    public void theNicknameIsChangedOnTheServerAndAnEmptyOrTooLongOneIsNot() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.nickLinear).performClick();
        // The nickname screen is then built from the intent that the profile screen started.
        Intent edit = Core.started(info, NickNameActivity.class);
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class, edit).setup().get();
        EditText input = (EditText) nick.findViewById(R.id.nickSet);
        assertEquals("Fang", input.getText().toString());
        assertEquals("修改昵称", Core.text(nick.getWindow().getDecorView(), R.id.tv_title));

        // Only spaces count as empty, and the nickname is refused with a toast.
        input.setText("   ");
        nick.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // 22 characters are typed, and the field keeps at most 20 of them.
        input.setText("一二三四五六七八九十一二三四五六七八九十一二");
        assertTrue(input.getText().length() <= 20);

        input.setText("小芳");
        nick.findViewById(R.id.btn_title_right).performClick();
        // The screen finishes only after the server has stored the new nickname.
        await(nick::isFinishing);
        assertEquals("小芳", backend.server.data().find("users", "userId", "u1001").get("nickName").getAsString());
        assertEquals("小芳", CUser.getCurrentUser().nickName);
        // Hands the nickname screen's result intent back to the profile screen, which then shows
        // the new name without finishing.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("小芳", Core.text(info.getWindow().getDecorView(), R.id.nickName));
        assertFalse(info.isFinishing());
    }


    /**
     * Types into an EditText found by id on the given screen.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the stored password hash of "u1001" from the server data.
     */
    private String hash() {
        return backend.server.data().find("users", "userId", "u1001").get("passwordHash").getAsString();
    }

    @Test
    public void thePasswordChangesWhenTheOldOneIsRightAndTheUserSignsInAgain() {
        PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class).setup().get();
        // With an empty form, the first check is for the old password.
        reset.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.oldPass, "123456");
        type(reset, R.id.newPass, "abc12345");
        type(reset, R.id.reNewPass, "abc12399");
        reset.findViewById(R.id.btn_title_right).performClick();
        // The mismatch of the two new entries is caught on the form, before any request is sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.oldPass, "654321");
        type(reset, R.id.reNewPass, "abc12345");
        reset.findViewById(R.id.btn_title_right).performClick();
        // A wrong old password is rejected by the server, and the stored hash is still the md5 of
        // "123456".
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CommonUtils.md5("123456", true), hash());

        type(reset, R.id.oldPass, "123456");
        reset.findViewById(R.id.btn_title_right).performClick();
        // On success the screen finishes, the hash becomes the md5 of the new password, and the
        // login screen opens with the student number as "user". The user is left signed out.
        await(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(CommonUtils.md5("abc12345", true), hash());
        Intent login = Core.started(reset, LoginActivity.class);
        assertEquals("P1001", login.getStringExtra("user"));
        assertFalse(CUser.hasLogin());
    }

    /**
     * Unbinding takes the SMS code sent to the bound phone. Binding a new phone stops at the form:
     * its phone check (CommonUtils.isValidFormat) matches a pattern the source hides (""), which no
     * number passes here.
     */
    @Test
    public void theBoundPhoneIsUnboundWithItsCodeWhileANewPhoneIsRefusedByTheForm() {
        // "judge" 1 selects the unbind mode of this screen, and "phone" is the bound number, which
        // is shown masked.
        UnBindActivity unbind = Robolectric.buildActivity(UnBindActivity.class,
                new Intent().putExtra("judge", 1).putExtra("phone", "13800000001")).setup().get();
        android.view.View page = unbind.getWindow().getDecorView();
        assertEquals("解除绑定", Core.text(page, R.id.tv_title));
        assertEquals("138****0001", Core.text(page, R.id.phoneNum));
        unbind.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Sending stores a code in "core_sms_codes" under the phone number, where the test reads
        // it back.
        unbind.findViewById(R.id.send).performClick();
        await(() -> backend.server.data().find("core_sms_codes", "phoneId", "13800000001") != null);
        String code = backend.server.data().find("core_sms_codes", "phoneId", "13800000001").get("code").getAsString();

        // Picks a six-digit code that is sure to differ from the real one, so the wrong-code path
        // is always taken.
        type(unbind, R.id.VCode, code.equals("000000") ? "111111" : "000000");
        unbind.findViewById(R.id.btn_title_right).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(unbind, R.id.VCode, code);
        unbind.findViewById(R.id.btn_title_right).performClick();
        await(unbind::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Unbinding removes phoneId both on the server and in the cached user, and then opens
        // binding with "judge" 2.
        assertFalse(backend.server.data().find("users", "userId", "u1001").has("phoneId"));
        assertEquals(null, CUser.getCurrentUser().phoneId);
        Intent next = Core.started(unbind, PhoneBindingActivity.class);
        assertEquals(2, next.getIntExtra("judge", 0));

        PhoneBindingActivity bind = Robolectric.buildActivity(PhoneBindingActivity.class, next).setup().get();
        assertEquals("绑定新手机", Core.text(bind.getWindow().getDecorView(), R.id.tv_title));
        // With no number typed, sending is refused before the format check.
        bind.findViewById(R.id.send).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phoneNum, "13800009999");
        bind.findViewById(R.id.send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> true);
        // The table is empty afterwards: the code used for unbinding is no longer stored, and the
        // refused number added none.
        assertEquals(0, backend.server.data().table("core_sms_codes").size());
    }


    /**
     * Reads the stored "disturbSetting" of "u1001" from the server data.
     */
    private String disturb() {
        return backend.server.data().find("users", "userId", "u1001").get("disturbSetting").getAsString();
    }

    @Test
    public void noDisturbIsSavedOnTheServerAndThePagesOpenInTheWebView() {
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        CheckBox noDisturb = (CheckBox) settings.findViewById(R.id.switch_dis);
        assertFalse(noDisturb.isChecked());
        // Each click flips the setting on the server between "Y" and "N", and each change is
        // confirmed by its own toast after the server answers.
        noDisturb.performClick();
        await(() -> "已开启消息免打扰".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Y", disturb());
        assertEquals("Y", CUser.getCurrentUser().disturbSetting);
        noDisturb.performClick();
        await(() -> "已关闭消息免打扰".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("N", disturb());

        // Both pages open in WebViewActivity, told apart only by their "title" and "url" extras.
        settings.findViewById(R.id.about).performClick();
        assertEquals("关于我们", Core.started(settings, WebViewActivity.class).getStringExtra("title"));
        settings.findViewById(R.id.relief).performClick();
        Intent relief = Core.started(settings, WebViewActivity.class);
        assertEquals("免责声明", relief.getStringExtra("title"));
        assertTrue(relief.getStringExtra("url").endsWith("relief.html"));
    }

    @Test
    public void feedbackIsSentUnlessItIsEmpty() {
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        settings.findViewById(R.id.feedBack).performClick();
        Intent intent = Core.started(settings, FeedBackActivity.class);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        EditText text = (EditText) feedback.findViewById(R.id.et_feedback);
        text.setText("  ");
        // Only spaces is refused with a toast. Once pending work has run, no feedback row exists.
        feedback.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> true);
        JsonArray stored = backend.server.data().table("core_feedback");
        assertEquals(0, stored.size());

        text.setText("希望增加作业提醒");
        // The sent row holds the typed text and the signed-in user's id.
        feedback.findViewById(R.id.btn_title_right).performClick();
        await(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored.size());
        assertEquals("希望增加作业提醒", stored.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("u1001", stored.get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void loggingOutUnbindsThePushTokenAndReturnsToLogin() {
        // Starting push work makes the app register its token, which the server stores as
        // pushToken.
        PushManager.startWork(RuntimeEnvironment.getApplication(), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> backend.server.data().find("users", "userId", "u1001").has("pushToken"));

        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        // Quitting opens login and finishes the settings screen at once. The user is signed out,
        // while the server token is removed asynchronously.
        settings.findViewById(R.id.quit).performClick();
        Core.started(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(CUser.hasLogin());
        await(() -> !backend.server.data().find("users", "userId", "u1001").has("pushToken"));
    }


    /**
     * Resets the canned PayTask answer so that later tests get the default behaviour.
     */
    @After
    public void tearDown() {
        PayTask.setAnswerForTest(null);
    }

    @Test
    public void anOptionIsOrderedOnTheServerAndTheUnpaidAnswerIsShown() {
        BeanRechargeActivity beans = Robolectric.buildActivity(BeanRechargeActivity.class).setup().get();
        ListView list = (ListView) beans.findViewById(R.id.list_view);
        // The three recharge options fill from the server; the second one sells 55 beans for
        // ¥5.00.
        await(() -> Core.rows(list).size() == 3);
        assertEquals(Arrays.asList("10 学豆", "55 学豆", "120 学豆"), Core.texts(list, R.id.tv_dous));
        assertEquals("¥5.00", Core.texts(list, R.id.tv_money).get(1));

        // Tapping the second option creates one order for "db02" in the unpaid state. With no
        // canned answer, the payment reports failure, and the result code stays 0, the value of
        // RESULT_CANCELED.
        list.performItemClick(null, 1, 1);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = backend.server.data().table("core_orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("db02", order.get("dousbuyId").getAsString());
        assertEquals("u1001", order.get("userId").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(0, shadowOf(beans).getResultCode());
    }

    @Test
    public void aPaymentStillBeingConfirmedIsSaidSo() {
        // The canned answer must be set before the screen is built; with this status the screen
        // shows its still-confirming toast.
        PayTask.setAnswerForTest("resultStatus={8000};memo={};result={}");
        BeanRechargeActivity beans = Robolectric.buildActivity(BeanRechargeActivity.class).setup().get();
        ListView list = (ListView) beans.findViewById(R.id.list_view);
        await(() -> Core.rows(list).size() == 3);
        list.performItemClick(null, 0, 0);
        await(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
