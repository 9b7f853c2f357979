package com.norvero.core;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.norvero.R;
import com.norvero.activity.MainEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static List<String> rows(View page) {
        List<String> texts = new ArrayList<>();
        ListView list = findList(page);
        for (View row : Core.rows(list)) {
            texts.addAll(Core.allTexts(row));
        }
        return texts;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theConversationsComeFromTheIMAndTheGroupsPageListsTheUsersGroups() {
        MainEntryActivity main = Tabs.open(backend, "u1001");
        await(() -> RongIMClient.getInstance() != null && RongIMClient.getInstance().isConnected());
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "u5001", "u5001", TextMessage.obtain("明天见"));
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "u5002", "u5002", TextMessage.obtain("作业已批改"));

        Fragment messages = Tabs.show(main, "tag_message");
        View page = messages.getView();
        ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager_detail);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("会话", pager.getAdapter().getPageTitle(0));
        assertEquals("圈组", pager.getAdapter().getPageTitle(1));

        Fragment conversations = null;
        for (Fragment f : messages.getChildFragmentManager().getFragments()) {
            if (f instanceof ConversationListFragment) {
                conversations = f;
            }
        }
        View list = conversations.getView();
        await(() -> String.join("|", rows(list)).contains("作业已批改"));
        String shown = String.join("|", rows(list));
        assertTrue(shown, shown.indexOf("作业已批改") < shown.indexOf("明天见"));

        pager.setCurrentItem(1);
        Backend.await(() -> true);
        Fragment groups = null;
        for (Fragment f : messages.getChildFragmentManager().getFragments()) {
            if (f instanceof com.norvero.schoollink.fragment.GroupFragment) {
                groups = f;
            }
        }
        View groupPage = groups.getView();
        await(() -> Core.allTexts(groupPage).contains("三年级1班家长群"));
    }
}
