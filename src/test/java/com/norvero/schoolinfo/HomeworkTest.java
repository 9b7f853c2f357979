/*
 * Robolectric tests of CourseListActivity, HomeworkActivity and HomeworkReadingDetailActivity,
 * each run against a Backend made by SI.backend for one user and stopped afterwards. The teacher's
 * test follows the intent started from the course list into the homework screen, gives homework,
 * then opens the readers' screen from the intent the homework screen starts. The parent's test
 * opens homework directly with a Course built in the test. The last two tests move the course
 * list's day and use the head's class filter. Results are checked in the adapters and in the
 * tables of backend.server.data().
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvero.R;
import com.norvero.schoolinfo.entity.Course;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: courses, a course's homework given and read, who read it; the head's class filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Builds the row at the given position afresh from the list's adapter and reads one TextView
     * from it.
     */
    static String rowText(ListView list, int position, int id) {
        return SI.text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void aTeacherGivesHomeworkAndSeesWhoReadIt() throws Exception {
        backend = SI.backend("u3001");
        CourseListActivity courses = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        ListView list = (ListView) courses.findViewById(R.id.list_view);
        Backend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("数学", rowText(list, 0, R.id.tv_course_name));
        list.performItemClick(null, 0, 0);
        // The click starts the homework screen. Its intent carries the Course parcel and the
        // is_my_class flag, and the same intent then builds that screen.
        Intent open = shadowOf(courses).getNextStartedActivity();
        assertEquals("tc01", ((Course) open.getParcelableExtra("course")).teacherCourseId);
        assertTrue(open.getBooleanExtra("is_my_class", false));

        HomeworkActivity homework = Robolectric.buildActivity(HomeworkActivity.class, open).setup().get();
        EditText input = (EditText) homework.findViewById(R.id.content_et);
        // Blank text leaves the send button hidden.
        input.setText("   ");
        // Idling the main looper applies the text change before the send button's visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, homework.findViewById(R.id.iv_send).getVisibility());
        input.setText("预习第五课。");
        shadowOf(Looper.getMainLooper()).idle();
        homework.findViewById(R.id.iv_send).performClick();
        Backend.await(() -> homework.homeworkAdapter.getCount() == 1);
        assertEquals("预习第五课。", rowText(homework.listView, 0, R.id.tv_text_content));
        // After a send the input is cleared, and the new homework is the last row of si_homework.
        assertEquals("", input.getText().toString());
        JsonArray given = backend.server.data().table("si_homework");
        assertEquals("预习第五课。", given.get(given.size() - 1).getAsJsonObject().get("content").getAsString());

        homework.findViewById(R.id.btn_title_right).performClick();
        Intent readers = shadowOf(homework).getNextStartedActivity();
        assertEquals(HomeworkReadingDetailActivity.class.getName(), readers.getComponent().getClassName());
        // The readers' intent gets a day added before it is used to build the screen.
        readers.putExtra("date", "2026-03-02");
        HomeworkReadingDetailActivity reading;
        // The answer fills only pages already shown; the backend waits until the pager is laid out.
        synchronized (backend.server.data()) {
            reading = Robolectric.buildActivity(HomeworkReadingDetailActivity.class, readers).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released the answer arrives; the test waits until the read count text
        // is filled.
        Backend.await(() -> SI.text(reading.getWindow().getDecorView(), R.id.tv_read).length() > 0);
        assertEquals("已读：1", SI.text(reading.getWindow().getDecorView(), R.id.tv_read));
        // The first fragment holds the read list, and its row 0 names the reader.
        ListView read = (ListView) reading.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
        assertEquals("Zhao Min", rowText(read, 0, R.id.tv_reader_name));
    }

    @Test
    public void aParentReadsADaysHomework() throws Exception {
        backend = SI.backend("u1001");
        // The Course is built directly with teacher course tc01 and teacher u3001, and the day
        // comes as a string extra.
        Course course = new Course();
        course.teacherCourseId = "tc01";
        course.userId = "u3001";
        course.courseName = "数学";
        Intent open = new Intent().putExtra("course", course).putExtra("date", "2026-03-02");
        HomeworkActivity homework = Robolectric.buildActivity(HomeworkActivity.class, open).setup().get();
        Backend.await(() -> homework.homeworkAdapter.getCount() == 2);
        assertEquals("完成练习册第12页。", rowText(homework.listView, 0, R.id.tv_text_content));
        // The parent gets no bottom panel for giving homework.
        assertEquals(View.GONE, homework.findViewById(R.id.homework_bottom_panel).getVisibility());
        // Opening the day's homework must leave a read record for u1001 on 2026-03-02; the loop
        // ORs the match over every row of si_homework_reads.
        boolean marked = false;
        for (com.google.gson.JsonElement e : backend.server.data().table("si_homework_reads")) {
            JsonObject r = e.getAsJsonObject();
            marked |= "u1001".equals(r.get("userId").getAsString()) && "2026-03-02".equals(r.get("date").getAsString());
        }
        assertTrue(marked);
    }

    @Test
    public void aStudentsCoursesFollowTheChosenDay() throws Exception {
        backend = SI.backend("u1001");
        CourseListActivity courses = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        ListView list = (ListView) courses.findViewById(R.id.list_view);
        // Waits for the first load, on today, to dismiss the progress dialog.
        Backend.await(shadowOf(courses.progressDialog)::hasBeenDismissed);
        // Class c01 has 数学 every school day and 语文 on Mondays and Wednesdays too. The first day
        // chosen has another count of courses than today, so that each answer shows.
        boolean todayOne = list.getAdapter().getCount() == 1;
        // Trace: if today shows one course, jump to Monday 2026-03-02, which has two, and the next
        // day, Tuesday, has one. Otherwise jump to Tuesday 2026-03-03, which has one, and the next
        // day, Wednesday, has two.
        courses.onDateSelected(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(todayOne ? "2026-03-02" : "2026-03-03"));
        Backend.await(() -> list.getAdapter().getCount() == (todayOne ? 2 : 1));
        courses.tomorrow(null);
        Backend.await(() -> list.getAdapter().getCount() == (todayOne ? 1 : 2));
    }

    @Test
    public void theHeadFiltersCoursesByClass() throws Exception {
        backend = SI.backend("u3003");
        CourseListActivity courses = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        ListView list = (ListView) courses.findViewById(R.id.list_view);
        Backend.await(() -> list.getAdapter().getCount() == 1);
        // 2026-03-04 is a Wednesday. After the class is picked, the list holds two courses with 语文
        // second.
        courses.onDateSelected(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-03-04"));
        courses.findViewById(R.id.btn_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) courses.getSupportFragmentManager().findFragmentByTag("tag");
        ListView grades = (ListView) filter.getDialog().findViewById(R.id.list_view);
        Backend.await(() -> grades.getAdapter().getCount() == 1);
        GridView classes = (GridView) grades.getAdapter().getView(0, null, grades).findViewById(R.id.gv_classes);
        classes.performItemClick(null, 0, 0);
        Backend.await(() -> list.getAdapter().getCount() == 2 && "语文".equals(rowText(list, 1, R.id.tv_course_name)));
        assertEquals("Class 1, Grade 3", SI.text(courses.getWindow().getDecorView(), R.id.tv_org_name));
    }
}
