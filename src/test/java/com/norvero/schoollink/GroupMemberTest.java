/*
 * Exercises GroupMemberActivity, opened with a group id and a title: members load page by page
 * through pull-to-refresh, each page is kept in ImInfoStore, and a row opens the member's card or
 * a private chat. A missing group id makes the server refuse, and its message is shown as a toast.
 * Before each test the IM state is reset and u5001 is signed in.
 */
package com.norvero.schoollink;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.schoollink.data.ImInfoStore;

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
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberTest {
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

    /**
     * The title extra is fixed, because only the group id varies between the tests.
     */
    private static GroupMemberActivity open(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
                .putExtra("groupId", groupId).putExtra("title", "三年级1班家长群");
        return Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
    }

    /**
     * The position is taken in the ListView's own adapter, which counts the pull header as row 0;
     * name(list, 1) therefore reads the first member, while screen.adapter is indexed without the
     * header.
     */
    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void pagesThroughMembersReloadsAndOpensAMembersCard() {
        GroupMemberActivity screen = open("g5001");
        PullToRefreshListView pull = screen.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        assertEquals("三年级1班家长群", ((TextView) screen.findViewById(com.common.R.id.tv_title)).getText().toString());
        // The first page holds 10 members.
        await(() -> screen.adapter.getCount() == 10);
        assertEquals("王老师", name(list, 1));

        // Pulling up loads the next page, pulling down starts again from the first.
        screen.onPullUpToRefresh(pull);
        // The second page adds 2 members, 10 + 2 = 12, and they are appended after the first page
        // rather than replacing it.
        await(() -> screen.adapter.getCount() == 12);
        assertEquals("李老师", ((TextView) screen.adapter.getView(11, null, list).findViewById(R.id.tv_name)).getText().toString());
        screen.onPullDownToRefresh(pull);
        // A pull down reloads page 1 only: the count drops back to 10, and pageIndex is 2 again
        // because it names the next page to ask for.
        await(() -> screen.adapter.getCount() == 10 && screen.pageIndex == 2);

        // Each page is kept for the IM user provider.
        assertEquals("张小明", new ImInfoStore(screen).findUserInfo("u5003").getName());

        // Tapping a member (the list's first row is the pull header) opens their card.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("u5003", card.getStringExtra("user_id"));
        // The row's button starts a private chat with the member.
        list.getAdapter().getView(2, null, list).findViewById(R.id.btn_send_msg).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals("/conversation/private", chat.getData().getPath());
        assertEquals("u1001", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void withoutAGroupTheServersRefusalIsShown() {
        // No groupId extra is put, so the request goes out without one.
        GroupMemberActivity screen = open(null);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("缺少圈组编号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.adapter.getCount());
        // The failed load adds no rows and does not advance pageIndex from its start value of 1.
        assertEquals(1, screen.pageIndex);
    }
}
