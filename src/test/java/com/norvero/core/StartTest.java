package com.norvero.core;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvero.R;
import com.norvero.activity.GuideActivity;
import com.norvero.activity.LoginActivity;
import com.norvero.activity.MainEntryActivity;
import com.norvero.activity.SplashActivity;
import com.norvero.fragment.GuideFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theFirstStartShowsTheGuideWhoseLastPageLeadsToLoginAndLaterStartsSkipIt() {
        Intent guideIntent = splash();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last page offers the way in.
        List<Integer> buttons = new ArrayList<>();
        View enter = null;
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuideFragment && f.getView() != null) {
                View button = f.getView().findViewById(R.id.btn_into_now);
                buttons.add(button.getVisibility());
                if (button.getVisibility() == View.VISIBLE) {
                    enter = button;
                }
            }
        }
        assertEquals(1, buttons.stream().filter(v -> v == View.VISIBLE).count());
        assertTrue(buttons.size() >= 2);
        enter.performClick();
        Core.started(guide, LoginActivity.class);

        // The guide was seen: the next start goes straight to login, and to the main screen once signed in.
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
        backend.signIn("u1001");
        assertEquals(MainEntryActivity.class.getName(), splash().getComponent().getClassName());
    }
}
