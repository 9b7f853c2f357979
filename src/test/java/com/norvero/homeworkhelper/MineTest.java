/*
 * Builds MoreActivity, TeacherCertifiedActivity and UserProfileActivity under Robolectric with
 * u1001 signed in, and checks them by the texts they show. shows reports whether any view in an
 * activity's window displays a text. The profile test picks a grade from a dialog fragment, then
 * opens the avatar source chooser.
 */
package com.norvero.homeworkhelper;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norvero.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the "mine" page, the user profile and the teacher certification page. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static boolean shows(android.app.Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the searched text, ignoring case. A text shown only as
        // part of a longer label still counts.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void theMinePageAndTheCertificationPageShowTheirItems() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertTrue(shows(more, "我的豆子"));
        assertTrue(shows(more, "教师认证"));
        TeacherCertifiedActivity certify = Robolectric.buildActivity(TeacherCertifiedActivity.class).setup().get();
        assertTrue(shows(certify, "教师认证"));
        assertTrue(shows(certify, "提交"));
    }

    @Test
    public void theProfilePicksAGradeAndOffersAPictureSource() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        HelperHomeTest.click(profile, "年级");
        HelperHomeTest.idle(10);
        // The grade picker is a DialogFragment tagged with its own prompt text, and its grid lists
        // 12 grades with the last at index 11.
        DialogFragment grades = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("请选择年级");
        GridView grid = grades.getView().findViewById(R.id.grid_view);
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("高三", ((TextView) grid.getAdapter().getView(11, null, grid)).getText().toString());
        // Picking item 2 dismisses the picker, so it is no longer added to the fragment manager.
        grid.performItemClick(null, 2, 2);
        HelperHomeTest.idle(10);
        assertFalse(grades.isAdded());

        // The avatar row opens an AlertDialog that offers picture sources under the title checked
        // below.
        HelperHomeTest.click(profile, "头像");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser.isShowing());
        assertEquals("请选择", shadowOf(chooser).getTitle().toString());
    }
}
