package com.norvero.realtime;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.realtime.activity.PlayActivity;
import com.norvero.realtime.activity.RealTimeEntryActivity;
import com.norvero.realtime.entity.MyCameraInfo;
import com.norvero.realtime.fragment.CameraListFragment;
import com.norvero.realtime.fragment.MainLiveFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** Job 1: the live home lists cameras by type, pages and refreshes them, and opens the banner ad. */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeTest {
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

    @Test
    public void typeTabsListCamerasPageRefreshAndOpenAdAndCamera() {
        RealTimeEntryActivity activity = Robolectric.buildActivity(RealTimeEntryActivity.class).setup().get();
        MainLiveFragment home = (MainLiveFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_live");
        ViewPager pager = home.getView().findViewById(R.id.view_pager_detail);
        assertEquals("精彩", pager.getAdapter().getPageTitle(0));

        // The wonderful cameras, a page of five; pulling up brings the sixth.
        ListView wonderful = Live.list(page(home, pager, 0).getView());
        // The first page holds five cameras.
        await(() -> Live.items(wonderful).size() == 5);
        assertEquals(Arrays.asList("操场全景", "图书馆", "食堂", "花园", "篮球场"), Live.cameraNames(wonderful));
        CameraListFragment first = page(home, pager, 0);
        PullToRefreshListView pull = first.getView().findViewById(R.id.pull_refresh_list);
        first.onPullUpToRefresh(pull);
        // Pulling up appends the next page, which here is one more camera.
        await(() -> Live.items(wonderful).size() == 6);
        assertEquals("科技馆", Live.cameraNames(wonderful).get(5));
        // Pulling down reloads the first page in place of the list.
        first.onPullDownToRefresh(pull);
        // Pulling down replaces the list with the first page instead of adding to it, so the count
        // goes back to 5, not 11.
        await(() -> Live.items(wonderful).size() == 5);

        // The school tab: a student sees the class camera, not the staff ones.
        pager.setCurrentItem(1);
        ListView school = Live.list(page(home, pager, 1).getView());
        // Student u1001 sees only the class camera on the school tab.
        await(() -> Live.items(school).size() == 1);
        assertEquals(Arrays.asList("一年级一班"), Live.cameraNames(school));

        // A camera opens the player with its record id.
        MyCameraInfo playground = (MyCameraInfo) Live.items(wonderful).get(0);
        Live.click(wonderful, playground);
        // The player gets the camera's record id, not its name.
        assertEquals("cio1", Live.started(activity, PlayActivity.class.getName()).getStringExtra("device_info_id"));

        // The refresh button asks for the live banner, which opens its mall product by class name.
        home.getView().findViewById(R.id.btn_purchase).performClick();
        // The banner loads in the background, so the test waits until a start has been recorded.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent ad = Live.started(activity, "com.norvero.schoolmall.ProductDetailActivity");
        assertEquals("p3", ad.getStringExtra("product_id"));
    }

    private static CameraListFragment page(MainLiveFragment home, ViewPager pager, int position) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Pages are matched by the first letter of live_type, not by list order: 0 is 'O', 1
            // is 'S', 2 is 'P'. A position above 2 throws in charAt.
            if (f instanceof CameraListFragment && "OSP".charAt(position) == f.getArguments().getString("live_type").charAt(0)) {
                return (CameraListFragment) f;
            }
        }
        throw new AssertionError("no page " + position);
    }
}
