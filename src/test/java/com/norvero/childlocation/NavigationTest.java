package com.norvero.childlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** Job 4: a walking route from the phone's position to the device's, re-planned while resumed. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private Backend backend;
    private ActivityController<NavigationActivity> controller;

    @Before
    public void start() throws Exception {
        backend = Loc.backend();
    }

    @After
    public void stop() throws InterruptedException {
        // The refreshes stop, and a poll still under way answers in this test, not in the next.
        controller.pause();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(LocationClient.SETTING);
        backend.stop();
    }

    private NavigationActivity open() {
        controller = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("device_id", "T3001"));
        NavigationActivity activity = controller.setup().get();
        Backend.await(() -> activity.destination != null);
        return activity;
    }

    @Test
    public void plansAWalkingRouteToTheDeviceAndReplansIt() {
        System.setProperty(LocationClient.SETTING, "39.905,116.395");
        NavigationActivity activity = open();
        // the next refresh (every 3 s) plans from the phone to the device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.await(() -> Loc.overlays(activity, Polyline.class).size() == 1);
        List<Polyline> lines = Loc.overlays(activity, Polyline.class);
        assertEquals(39.905, lines.get(0).getPoints().get(0).latitude, 1e-9);
        assertEquals(39.915, lines.get(0).getPoints().get(1).latitude, 1e-9);
        assertEquals(2, Loc.overlays(activity, Marker.class).size());
        assertEquals(39.905, Loc.map(activity).getLocationData().latitude, 1e-9);

        // the device moves: the next refresh draws the new route in place of the old one
        Loc.row(backend, "loc_terminals", "deviceId", "T3001").addProperty("latitude", "39.925000");
        // a poll sent before the move may still answer after a newer one and put the old position
        // back for one refresh, so the refreshes go on until one plans to the new position
        Backend.await(() -> activity.destination.latitude == 39.925, Duration.ofSeconds(3));
        Backend.await(() -> Loc.overlays(activity, Polyline.class).get(0).getPoints().get(1).latitude == 39.925,
                Duration.ofSeconds(3));
        assertEquals(1, Loc.overlays(activity, Polyline.class).size());
    }

    @Test
    public void withoutAPhonePositionThePlanFails() {
        NavigationActivity activity = open();
        ShadowToast.reset();
        // the device's position is known, the phone's is not
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Loc.awaitToast("路线规划失败");
        assertTrue(Loc.overlays(activity, Polyline.class).isEmpty());
    }
}
