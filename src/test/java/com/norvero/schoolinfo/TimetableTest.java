/*
 * Robolectric test of the timetable for a date passed in the intent, signed in as u3003. This user
 * has no class, so the list stays empty until a class is chosen in the filter dialog. Choosing one
 * loads that class's lessons for the day, and tomorrow moves to the next day's lessons.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ListView;

import com.norvero.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: a class's timetable of a day, other days, and another class through the filter. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
    Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void showsADaysLessonsAndAnotherClasssThroughTheFilter() throws Exception {
        backend = SI.backend("u3003");
        // The head has no class of his own: nothing loads until one is chosen.
        Intent open = new Intent().putExtra("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-03-02"));
        TimetableActivity activity = Robolectric.buildActivity(TimetableActivity.class, open).setup().get();
        ListView lessons = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(0, lessons.getAdapter().getCount());

        activity.findViewById(R.id.btn_title_right).performClick();
        // The filter dialog fragment is committed through the main looper and can only be found
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        ListView grades = (ListView) filter.getDialog().findViewById(R.id.list_view);
        Backend.await(() -> grades.getAdapter().getCount() == 1);
        // Each grade row holds a grid of its classes, so the row is built through the adapter to
        // reach that grid.
        GridView classes = (GridView) grades.getAdapter().getView(0, null, grades).findViewById(R.id.gv_classes);
        // Picking the only grade's first class starts loading two lessons for that date.
        classes.performItemClick(null, 0, 0);
        Backend.await(() -> lessons.getAdapter().getCount() == 2);
        assertEquals("数学", SI.rowText(lessons, 0, R.id.tv_course_name));
        assertEquals("第2节", SI.rowText(lessons, 1, R.id.tv_course_index));

        // The click handler is called directly with no view, and the next day has one lesson.
        activity.tomorrow(null);
        Backend.await(() -> lessons.getAdapter().getCount() == 1);
        assertEquals("英语", SI.rowText(lessons, 0, R.id.tv_course_name));
    }
}
