/*
 * Robolectric tests of AttendanceActivity, each run against a Backend made by SI.backend for one
 * user and stopped afterwards. list and group reach the ExpandableListView inside the
 * pull-to-refresh view and build a group row from its adapter, so a row's text can be read without
 * laying it out. One test opens a parent on a fixed day and steps back one day. The other appends
 * today's copies of two rows to si_attendance before opening, filters by class, and changes one
 * status through the dialog fragment tagged "tag".
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.common.dialog.FilterDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.norvero.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: one's attendance of a day; a teacher filters by class and changes a record of today. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    static ExpandableListView list(AttendanceActivity activity) {
        return ((PullToRefreshExpandableListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    static View group(ExpandableListView list, int position) {
        // Passing no convertView builds a new group view each call, so it always reflects the
        // adapter's current data.
        return list.getExpandableListAdapter().getGroupView(position, false, null, list);
    }

    @Test
    public void aParentSeesHisDayAndTheDayBefore() throws Exception {
        backend = SI.backend("u1001");
        // A fixed day, parsed with Locale.US, is passed as a Date extra so the activity opens on
        // that day.
        Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-03-03");
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent().putExtra("date", day)).setup().get();
        // The title's right button is invisible for this parent, so no class filter is offered.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_title_right).getVisibility());
        // Waits until the progress dialog has been created and dismissed, then expects no rows for
        // 2026-03-03.
        Backend.await(() -> activity.progressDialog != null && !activity.progressDialog.isShowing());
        assertEquals(0, list(activity).getExpandableListAdapter().getGroupCount());

        // yesterday(null) moves the day from 2026-03-03 back to 2026-03-02 and loads again.
        activity.yesterday(null);
        assertEquals("2026-03-02", SI.text(activity.getWindow().getDecorView(), R.id.tv_date));
        Backend.await(() -> list(activity).getExpandableListAdapter().getGroupCount() == 1);
        View row = group(list(activity), 0);
        assertEquals("Lin Fang", SI.text(row, R.id.tv_name));
        assertEquals("已到校", SI.text(row, R.id.tv_status));
        // A past day's record is not to be changed.
        assertFalse(row.findViewById(R.id.iv_modify).isEnabled());
    }

    @Test
    public void aTeacherFiltersHisClassAndMarksAnAbsence() throws Exception {
        backend = SI.backend("u3001");
        // Today in the same yyyy-MM-dd form as the stored rows, so the copied rows count as
        // today's records.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonArray rows = backend.server.data().table("si_attendance");
        for (String[] p : new String[][]{{"u1001", "Lin Fang"}, {"u3002", "Zhao Min"}}) {
            // Each seeded row is deep-copied before its date is changed, so the original rows stay
            // as they were.
            JsonObject row = SI.row(backend, "si_attendance", "userId", p[0]).deepCopy();
            row.addProperty("date", today);
            // The copies go into the live table, so the first load finds them, and the Zhao Min
            // copy ends up as the last row.
            rows.add(row);
        }
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        // For this teacher the right button opens the grade filter. Idling lets the fragment
        // transaction commit.
        activity.findViewById(R.id.btn_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        ListView grades = (ListView) filter.getDialog().findViewById(R.id.list_view);
        Backend.await(() -> grades.getAdapter().getCount() == 1);
        // The single grade row is built from its adapter to reach its class grid. Clicking the
        // only class reloads the list with two records.
        GridView classes = (GridView) grades.getAdapter().getView(0, null, grades).findViewById(R.id.gv_classes);
        assertEquals(1, classes.getAdapter().getCount());
        classes.performItemClick(null, 0, 0);
        Backend.await(() -> list(activity).getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("Class 1, Grade 3", SI.text(activity.getWindow().getDecorView(), R.id.tv_org_name));

        View row = group(list(activity), 1);
        assertEquals("Zhao Min", SI.text(row, R.id.tv_name));
        // Today's record can be changed, unlike the past day in the parent's test.
        assertTrue(row.findViewById(R.id.iv_modify).isEnabled());
        row.findViewById(R.id.iv_modify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The status chooser is found under the same tag. It offers four choices, and the first
        // one is picked.
        FilterDialogFragment statuses = (FilterDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        ListView choices = (ListView) statuses.getDialog().findViewById(R.id.list_view);
        assertEquals(4, choices.getAdapter().getCount());
        choices.performItemClick(null, 0, 0);
        Backend.await(() -> "考勤修改成功".equals(SI.toast()));
        assertEquals("缺勤", SI.text(group(list(activity), 1), R.id.tv_status));
        // The last table row is the appended Zhao Min copy. The change is written into it as
        // status 21, with type U in its second detail entry.
        JsonObject changed = rows.get(rows.size() - 1).getAsJsonObject();
        assertEquals("21", changed.get("status").getAsString());
        assertEquals("U", changed.getAsJsonArray("detail").get(1).getAsJsonObject().get("type").getAsString());
    }
}
