package com.norvero.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import com.common.entity.CUser;
import com.norvero.R;
import com.norvero.activity.NickNameActivity;
import com.norvero.activity.PersonalInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import testsupport.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theProfileIsShownAndAPhotoFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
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
        DialogFragment choice = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("tag");
        ((ListView) choice.getDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] bytes = jpeg.toByteArray();
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.write(new File(photo.getPath()).toPath(), bytes);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());

        await(() -> backend.server.data().find("users", "userId", "u1001").has("portraitUrl")
                && photo.toString().equals(CUser.getCurrentUser().localAddress));
        String url = backend.server.data().find("users", "userId", "u1001").get("portraitUrl").getAsString();
        assertTrue(url, url.contains("P1001-"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()));
        assertEquals(url, CUser.getCurrentUser().portraitUrl);
    }

    @Test
    public void theNicknameIsChangedOnTheServerAndAnEmptyOrTooLongOneIsNot() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.nickLinear).performClick();
        Intent edit = Core.started(info, NickNameActivity.class);
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class, edit).setup().get();
        EditText input = (EditText) nick.findViewById(R.id.nickSet);
        assertEquals("Fang", input.getText().toString());
        assertEquals("修改昵称", Core.text(nick.getWindow().getDecorView(), R.id.tv_title));

        input.setText("   ");
        nick.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        input.setText("一二三四五六七八九十一二三四五六七八九十一二");
        assertTrue(input.getText().length() <= 20);

        input.setText("小芳");
        nick.findViewById(R.id.btn_title_right).performClick();
        await(nick::isFinishing);
        assertEquals("小芳", backend.server.data().find("users", "userId", "u1001").get("nickName").getAsString());
        assertEquals("小芳", CUser.getCurrentUser().nickName);
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("小芳", Core.text(info.getWindow().getDecorView(), R.id.nickName));
        assertFalse(info.isFinishing());
    }
}
