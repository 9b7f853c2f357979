package com.norvero.core;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.common.util.PreferenceHelper;
import com.norvero.entity.PushInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u1001");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void push(String action, String extraKey, String custom) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.putExtra("title", "通知").putExtra("description", "内容");
        intent.putExtra("message_string", extraKey);
        intent.putExtra("custom_content", custom);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent opened() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushedMessagesAreCountedByModuleAndAMessageWithoutCodeIsDropped() {
        push(PushMessageReceiver.ACTION_MESSAGE, "{\"title\":\"t\",\"custom_content\":{\"code\":36}}", null);
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, null, "{\"code\":3}");
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, null, "{\"code\":8}");
        push(PushMessageReceiver.ACTION_MESSAGE, "not json", null);
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, null, "");
        assertEquals(1, PushInfo.getCount(app, PushInfo.TYPE_SCHOOL_INTERACTION));
        assertEquals(2, PushInfo.getCount(app, PushInfo.TYPE_SCHOOL_NEWS));
        assertEquals(0, PushInfo.getCount(app, PushInfo.TYPE_SCHOOL_SHOW));
    }

    @Test
    public void aTappedNotificationOpensTheNoticeMailProblemOrHomeworkItNames() {
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":33,\"mailId\":\"i01\",\"from\":\"S\"}");
        Intent notice = opened();
        assertEquals("com.norvero.schoolinfo.InfoDetailActivity", notice.getComponent().getClassName());
        assertEquals("i01", notice.getStringExtra("mail_id"));
        assertEquals(0, notice.getIntExtra("type", -1));

        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":41,\"mailId\":\"m01\",\"from\":\"T\"}");
        Intent mail = opened();
        assertEquals("com.norvero.schoolinfo.MailDetailActivity", mail.getComponent().getClassName());
        assertEquals(1, mail.getIntExtra("type", -1));

        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":50,\"problemId\":\"q1\",\"userId\":\"u1001\"}");
        Intent problem = opened();
        assertEquals("com.norvero.homeworkhelper.ProblemDetailActivity", problem.getComponent().getClassName());
        assertTrue(problem.getBooleanExtra("isMine", false));

        // A homework push fetches its course first; an unknown course opens the course list.
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":25,\"teacherCourseId\":\"tc01\",\"date\":\"2026-03-20\"}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent homework = opened();
        assertEquals("com.norvero.schoolinfo.HomeworkActivity", homework.getComponent().getClassName());
        assertEquals("03-20", homework.getStringExtra("title_date"));
        assertFalse(homework.getBooleanExtra("is_my_class", true));
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":25,\"teacherCourseId\":\"tc99\",\"date\":\"2026-03-20\"}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.norvero.schoolinfo.CourseListActivity", opened().getComponent().getClassName());
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":1}");
        assertNull(opened());
    }

    @Test
    public void startingPushBindsTheChannelOnTheServer() {
        PushManager.startWork(app, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        String token = (String) PreferenceHelper.get(app, "prefs_token", "token", "");
        assertTrue(token.startsWith("ch"));
        await(() -> backend.server.data().find("users", "userId", "u1001").has("pushToken"));
        assertEquals(token, backend.server.data().find("users", "userId", "u1001").get("pushToken").getAsString());
    }
}
