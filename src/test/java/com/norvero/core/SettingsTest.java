package com.norvero.core;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.common.WebViewActivity;
import com.common.entity.CUser;
import com.google.gson.JsonArray;
import com.norvero.R;
import com.norvero.activity.FeedBackActivity;
import com.norvero.activity.LoginActivity;
import com.norvero.activity.SystemSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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

    private String disturb() {
        return backend.server.data().find("users", "userId", "u1001").get("disturbSetting").getAsString();
    }

    @Test
    public void noDisturbIsSavedOnTheServerAndThePagesOpenInTheWebView() {
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        CheckBox noDisturb = (CheckBox) settings.findViewById(R.id.switch_dis);
        assertFalse(noDisturb.isChecked());
        noDisturb.performClick();
        await(() -> "已开启消息免打扰".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Y", disturb());
        assertEquals("Y", CUser.getCurrentUser().disturbSetting);
        noDisturb.performClick();
        await(() -> "已关闭消息免打扰".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("N", disturb());

        // Shown as saved when the screen opens again.
        backend.server.data().find("users", "userId", "u1001").addProperty("disturbSetting", "Y");
        CUser user = CUser.getCurrentUser();
        user.disturbSetting = "Y";
        CUser.saveUser(new com.google.gson.Gson().toJson(user));
        SystemSetActivity again = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.switch_dis)).isChecked());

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
        feedback.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> true);
        JsonArray stored = backend.server.data().table("core_feedback");
        assertEquals(0, stored.size());

        text.setText("希望增加作业提醒");
        feedback.findViewById(R.id.btn_title_right).performClick();
        await(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored.size());
        assertEquals("希望增加作业提醒", stored.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("u1001", stored.get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void loggingOutUnbindsThePushTokenAndReturnsToLogin() {
        PushManager.startWork(RuntimeEnvironment.getApplication(), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> backend.server.data().find("users", "userId", "u1001").has("pushToken"));

        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        settings.findViewById(R.id.quit).performClick();
        Core.started(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(CUser.hasLogin());
        await(() -> !backend.server.data().find("users", "userId", "u1001").has("pushToken"));
    }
}
