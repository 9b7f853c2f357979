/*
 * Tests PersonalCardActivity, opened with a user_id extra, which loads a user from the backend and
 * shows the name plus a second line: a student's class, or another user's post. Its send button
 * starts a private chat with that user. An unknown id shows the server's refusal, and an empty id
 * closes the screen. Each test starts a fresh backend with u5001 signed in.
 */
package com.norvero.schoollink;

import android.content.Intent;
import android.widget.TextView;

import com.norvero.R;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class PersonalCardTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = LinkTests.freshStart();
        backend.signIn("u5001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static PersonalCardActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCardActivity.class).putExtra("user_id", userId);
        return Robolectric.buildActivity(PersonalCardActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text, which the card fills asynchronously once the user arrives.
     */
    private static String text(PersonalCardActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAStudentsClassOrAnotherUsersPostAndStartsAPrivateChat() {
        PersonalCardActivity student = open("u5003");
        assertEquals("个人名片", text(student, com.common.R.id.tv_title));
        // The name field stays empty until the load completes, so a non-empty name means the user
        // has arrived.
        await(() -> text(student, R.id.tv_user_name).length() > 0);
        assertEquals("张小明", text(student, R.id.tv_user_name));
        assertEquals("三年级1班", text(student, R.id.tv_class_name));

        PersonalCardActivity teacher = open("u5002");
        await(() -> text(teacher, R.id.tv_user_name).length() > 0);
        // For this non-student user, the same field carries the post instead of a class.
        assertEquals("数学老师", text(teacher, R.id.tv_class_name));
        teacher.findViewById(R.id.btn_send_msg).performClick();
        Intent chat = shadowOf(teacher).getNextStartedActivity();
        assertEquals("/conversation/private", chat.getData().getPath());
        assertEquals("u5002", chat.getData().getQueryParameter("targetId"));
        // The chat title carries the card's user name.
        assertEquals("李老师", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void anUnknownUserIsRefusedAndNoUserClosesTheCard() {
        PersonalCardActivity unknown = open("u9999");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        // A refused load leaves the name field empty.
        assertEquals("", text(unknown, R.id.tv_user_name));
        // With an empty id the screen is already finishing once setup returns, without waiting for
        // any request.
        assertTrue(open("").isFinishing());
    }
}
