/*
 * Robolectric tests of InfoReadingDetailActivity for notice m6. The sender u3001 sees the total,
 * read and unread counts, and a reader list in the first fragment. A click on a reader starts a
 * card activity with that reader's user id, checked by class name. A user who did not send it gets
 * only a refusal toast.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.norvero.R;
import com.norvero.schoolinfo.fragment.InfoReadingDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: who read a notice, and a reader's card. */
@RunWith(RobolectricTestRunner.class)
public class InfoReadersTest {
    Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void showsReadersAndOpensOnesCard() throws Exception {
        backend = SI.backend("u3001");
        Intent intent = new Intent().putExtra("mail_id", "m6");
        InfoReadingDetailActivity activity = Robolectric.buildActivity(InfoReadingDetailActivity.class, intent).setup().get();
        Backend.await(() -> SI.text(activity.getWindow().getDecorView(), R.id.tv_statistics).length() > 0);
        assertEquals("共2人，已读1人，未读1人", SI.text(activity.getWindow().getDecorView(), R.id.tv_statistics));

        Fragment readTab = activity.getSupportFragmentManager().getFragments().get(0);
        ListView readers = SI.list(readTab.getView(), R.id.pull_refresh_list);
        // The test waits for more than two rows before reading row 1, which is the reader Zhao
        // Min.
        Backend.await(() -> readers.getAdapter().getCount() > 2);
        assertEquals("Zhao Min", SI.rowText(readers, 1, R.id.tv_reader_name));
        readers.performItemClick(null, 1, 1);
        Intent card = shadowOf(activity).getNextStartedActivity();
        // The card screen lives in another package, so it is checked by its class name alone.
        assertEquals("com.norvero.schoollink.PersonalCardActivity", card.getComponent().getClassName());
        assertEquals("u3002", card.getStringExtra("user_id"));
    }

    @Test
    public void onlyTheSenderSeesWhoRead() throws Exception {
        backend = SI.backend("u1001");
        Intent intent = new Intent().putExtra("mail_id", "m6");
        Robolectric.buildActivity(InfoReadingDetailActivity.class, intent).setup();
        // No activity field is checked here; the refusal toast is the whole result.
        Backend.await(() -> "only the sender sees who read it".equals(SI.toast()));
    }
}
