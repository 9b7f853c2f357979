package com.norvero.core;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;

import com.common.widget.view.BadgeView;
import com.norvero.R;
import com.norvero.activity.MainEntryActivity;
import com.norvero.activity.PhoneBindingActivity;
import com.norvero.entity.PushInfo;
import com.norvero.fragment.DiscoveryFragment;
import com.norvero.fragment.HomeFragment;
import com.norvero.fragment.MessageFragment;
import com.norvero.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in as the login screen would leave the user: with the IM token the login issued. */
    private void signIn(String userId) {
        backend.server.data().find("users", "userId", userId).addProperty("rongAccessToken", userId + "@rong-stand-in");
        backend.signIn(userId);
    }

    private static int badge(MainEntryActivity main, String name) {
        BadgeView badge = ReflectionHelpers.getField(main, name);
        return badge.getVisibility() == View.VISIBLE ? badge.getBadgeCount() : 0;
    }

    @Test
    public void fourTabsOpenTheirPagesAndTheBadgesCountIMAndPushNews() {
        signIn("u1001");
        MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        await(() -> RongIMClient.getInstance() != null && RongIMClient.getInstance().isConnected());
        // A bound phone: no prompt.
        assertNull(ShadowDialog.getLatestDialog());

        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        assertEquals("tag_home", tabs.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag_home") instanceof HomeFragment);
        String[] tags = {"tag_message", "tag_discovery", "tag_mine"};
        Class<?>[] pages = {MessageFragment.class, DiscoveryFragment.class, MineFragment.class};
        for (int i = 0; i < tags.length; i++) {
            tabs.setCurrentTabByTag(tags[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tags[i])));
        }

        // Two chat messages arrive: the message tab counts them once told to.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "u5001", "u5001", TextMessage.obtain("明天见"));
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "u5002", "u5002", TextMessage.obtain("收到"));
        main.sendBroadcast(new Intent(MainEntryActivity.IM_COUNT_ACTION));
        await(() -> badge(main, "messageBadge") == 2);

        // Pushed education news and a points task raise the discovery badge; a school news push the home one.
        tabs.setCurrentTabByTag("tag_home");
        shadowOf(Looper.getMainLooper()).idle();
        PushInfo.increase(main, PushInfo.TYPE_SCHOOL_EDUCATION);
        PushInfo.increase(main, PushInfo.TYPE_DOU_TASK);
        PushInfo.increase(main, PushInfo.TYPE_SCHOOL_NEWS);
        await(() -> badge(main, "discoveryBadge") == 2 && badge(main, "homeBadge") == 1);
    }

    @Test
    public void anUnboundUserIsOfferedBindingTheVersionCheckRunsAndBackTwiceIsNeededToLeave() {
        signIn("u1003");
        MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        View content = prompt.getWindow().getDecorView();
        assertEquals("您还没有绑定手机，现在绑定吗？", Core.text(content, R.id.dialog_content));
        content.findViewById(R.id.btn_negative).performClick();
        assertFalse(prompt.isShowing());
        Core.started(main, PhoneBindingActivity.class);

        // A second after opening, the version check finds the newer version on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> "发现新版本".equals(ShadowToast.getTextOfLatestToast()));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
