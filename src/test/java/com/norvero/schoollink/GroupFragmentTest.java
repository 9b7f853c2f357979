/*
 * Checks that GroupFragment, added to a bare FragmentActivity for a signed-in user, lists that
 * user's groups as loaded from the backend, keeps them in ImInfoStore, and starts a group
 * conversation on a tap. Each test gets a fresh backend from LinkTests.freshStart, which also
 * clears the IM singletons, and stops that backend afterwards.
 */
package com.norvero.schoollink;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvero.R;
import com.norvero.schoollink.data.ImInfoStore;
import com.norvero.schoollink.fragment.GroupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The reset has to happen before any fragment is built, so that groups stored by an
        // earlier test cannot answer the ImInfoStore lookups below.
        backend = LinkTests.freshStart();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Signing in comes first, so the fragment's first request is made as the given user.
     */
    private FragmentActivity showGroups(String userId) {
        backend.signIn(userId);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list view can be found as soon as
        // showGroups returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GroupFragment()).commitNow();
        return host;
    }

    @Test
    public void listsTheUsersGroupsAndATapOpensTheGroupConversation() {
        FragmentActivity host = showGroups("u5001");
        ListView list = host.findViewById(R.id.list_view);
        // Groups arrive asynchronously: waiting for a first row keeps the exact count below from
        // reading a list that is still empty.
        await(() -> list.getAdapter().getCount() > 0);
        // Only groups of service range B are listed: the school-wide group (A) is not.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("三年级1班家长群", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("三年级教师群", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_group_name)).getText().toString());
        // With rows present, the empty placeholder stays hidden.
        assertEquals(View.GONE, host.findViewById(R.id.empty_view).getVisibility());
        // The groups are kept for the IM group provider.
        assertEquals("三年级教师群", new ImInfoStore(host).findGroup("g5002").getName());
        // A group that is not listed is not stored either.
        assertNull(new ImInfoStore(host).findGroup("g5003"));

        // Position 1 is the second row, the teacher group g5002, so the intent should carry that
        // id and name.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        Uri uri = chat.getData();
        // Clearing the query drops targetId and title, so that only the scheme, host and path are
        // compared.
        assertEquals("rong://com.norvero/conversation/group", uri.buildUpon().clearQuery().build().toString());
        assertEquals("g5002", uri.getQueryParameter("targetId"));
        assertEquals("三年级教师群", uri.getQueryParameter("title"));
        // Resolving the implicit intent checks that the manifest routes this conversation URI to
        // ConversationActivity.
        assertEquals(ConversationActivity.class.getName(),
                host.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
    }
}
