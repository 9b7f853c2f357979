package com.norvero.childlocation;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DebugPagerTest {
    @Test
    public void pager() throws Exception {
        testsupport.Backend b = Loc.backend();
        ActivityController<SetGpsPeriodActivity> c = Robolectric.buildActivity(SetGpsPeriodActivity.class,
                new Intent().putExtra("device_id", "T3001"));
        try { c.setup(); } catch (Throwable t) { System.out.println("DBG setup threw " + t); }
        ViewPager p = (ViewPager) c.get().findViewById(R.id.view_pager);
        System.out.println("DBG width=" + c.get().getWindow().getDecorView().getWidth() + " pager=" + p.getWidth()
                + " children=" + p.getChildCount() + " attached=" + p.isAttachedToWindow()
                + " frags=" + c.get().getSupportFragmentManager().getFragments().size());
        b.stop();
    }
}
