/*
 * Tests track playback for device T3001. The start and end times are set through a date-time wheel
 * dialog. Once both form a valid range, the screen plays that range's stored points as markers,
 * added one every two seconds and left on the map, and it swaps its play and pause buttons. The
 * activity is built in start and its controller kept, so a test can pause and resume it. The main
 * looper is advanced by hand to drive the timed replay. Invalid ranges are refused by toasts and
 * leave the map empty.
 */
package com.norvero.childlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.common.wheel.WheelView;
import com.norvero.childlocation.fragment.DateTimeDialogFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Backend;

/** Job 5: the track of a chosen time range is played back on the map. */
@RunWith(RobolectricTestRunner.class)
public class TrackPlaybackTest {
    private Backend backend;
    private TrackPlaybackActivity activity;
    /**
     * Kept so a test can move the activity through pause and resume after setup.
     */
    private ActivityController<TrackPlaybackActivity> controller;

    @Before
    public void start() throws Exception {
        backend = Loc.backend();
        controller = Robolectric.buildActivity(TrackPlaybackActivity.class,
                new Intent().putExtra("device_id", "T3001")).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Opens the picker through the given field and turns its wheels to the given time. */
    private void pick(int field, int year, int month, int day, int hour, int minute) {
        // Tapping the field opens the picker for that field.
        activity.findViewById(field).performClick();
        DateTimeDialogFragment dialog = Loc.dialog(activity, DateTimeDialogFragment.class);
        // Wheel items map as year − 2000, month − 1 and day − 1, with hour and minute used as they
        // are. For example, 2026-12-13 07:00 turns the wheels to 26, 11, 12, 7 and 0.
        View v = dialog.getView();
        ((WheelView) v.findViewById(R.id.wv_year)).setCurrentItem(year - 2000);
        ((WheelView) v.findViewById(R.id.wv_month)).setCurrentItem(month - 1);
        ((WheelView) v.findViewById(R.id.wv_day)).setCurrentItem(day - 1);
        ((WheelView) v.findViewById(R.id.wv_hour)).setCurrentItem(hour);
        ((WheelView) v.findViewById(R.id.wv_minute)).setCurrentItem(minute);
        v.findViewById(R.id.tv_ok).performClick();
        // Runs the main-looper work posted by the confirm step, so the field text and any toast
        // exist before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheTrackOfTheChosenRange() {
        // With only the start set, nothing is played yet.
        pick(R.id.tv_start_time, 2026, 12, 13, 7, 0);
        assertEquals("2026-12-13 07:00", Loc.text(activity.getWindow().getDecorView(), R.id.tv_start_time));
        pick(R.id.tv_end_time, 2026, 12, 13, 9, 0);
        // the four points of that morning are played one every 2 s, each left on the map
        Backend.await(() -> Loc.overlays(activity, Marker.class).size() == 1);
        // The info window's view is a single TextView whose label starts with the point's sequence
        // number and time.
        String label = ((android.widget.TextView) Loc.map(activity).getInfoWindow().getView()).getText().toString();
        assertTrue(label, label.startsWith("序号:1\n时间:2026-12-13 07:10:00"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pause).getVisibility());
        // Three more points at 2 s each need 6 s, so 8 s covers the whole replay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(4, Loc.overlays(activity, Marker.class).size());
        assertEquals(39.915, Loc.overlays(activity, Marker.class).get(3).getPosition().latitude, 1e-9);
        // The play button shows again once the replay has finished.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());
        // A finished replay stays finished when the screen is left and shown again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(4, Loc.overlays(activity, Marker.class).size());
    }

    @Test
    public void endBeforeStartIsRefused() {
        pick(R.id.tv_start_time, 2026, 12, 13, 9, 0);
        // An end earlier than the start is refused by a toast.
        pick(R.id.tv_end_time, 2026, 12, 13, 7, 0);
        assertEquals("开始时间不能晚于结束时间", Loc.toast());
        // From 12-13 09:00 to 12-19 09:00 is six days, over the five-day limit.
        pick(R.id.tv_end_time, 2026, 12, 19, 9, 0);
        assertEquals("时间间隔不能超过5天", Loc.toast());
        // Two seconds is one replay step, so an accepted range would have put a marker on the map
        // by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Loc.map(activity).getOverlays().isEmpty());
    }
}
