/*
 * Robolectric tests check the alarm messages of a device, reached from the location home's
 * messages button, against a backend that is created fresh for each test. Alarms are seeded into
 * the backend's loc_alarms table before the screen opens. The tests then wait on the screen's
 * adapter count, read rows by building views from the adapter, and drive paging and reloading by
 * calling the pull callbacks directly. A device that is not bound gets a toast, an empty adapter
 * and a visible empty view.
 */
package com.norvero.childlocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** Job 6: the device's alarm messages from the location home, newest first, page by page; pulling down reloads them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Loc.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Builds a new row view from the adapter at the position, with no view to reuse, and reads one
     * TextView in it. It reads the activity's refreshListView and alarmAdapter fields directly.
     */
    private static String row(AlarmMessageActivity activity, int position, int id) {
        ListView list = activity.refreshListView.getRefreshableView();
        return Loc.text(activity.alarmAdapter.getView(position, null, list), id);
    }

    /**
     * Every seeded alarm belongs to device T3001 and has type "进入围栏". The name is what the row
     * shows as its content.
     */
    private static JsonObject alarm(String id, String name, String date) {
        JsonObject alarm = new JsonObject();
        alarm.addProperty("id", id);
        alarm.addProperty("deviceId", "T3001");
        alarm.addProperty("notificationType", "进入围栏");
        alarm.addProperty("name", name);
        alarm.addProperty("deviceDate", date);
        return alarm;
    }

    @Test
    public void listsAlarmsPageByPageAndReloadsOnPullDown() {
        // Days 1 to 3 give ids W11, W12 and W13, dated 2026-12-01, -02 and -03 at 08:00:00.
        // Pasting the day after "-0" only forms a valid date for one-digit days.
        for (int day = 1; day <= 3; day++) {
            Loc.table(backend, "loc_alarms").add(alarm("W1" + day, "小明到校" + day, "2026-12-0" + day + " 08:00:00"));
        }
        // The location home's messages button opens the current device's alarms.
        LocationActivity home = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // The messages button's intent carries the current device's id, so the test waits until
        // the home screen has a current device.
        Backend.await(() -> home.currentDevice != null);
        home.findViewById(R.id.btn_alarm_message).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("T3001", opened.getStringExtra("device_id"));
        AlarmMessageActivity activity = Robolectric.buildActivity(AlarmMessageActivity.class, opened).setup().get();
        // Five is the first page. The first row is dated 2026-12-13, later than every seeded
        // alarm, which shows the newest come first.
        Backend.await(() -> activity.alarmAdapter.getCount() == 5);
        assertEquals("离开围栏", row(activity, 0, R.id.tv_message_type));
        assertEquals("2026-12-13 16:20:00", row(activity, 0, R.id.tv_date_time));
        assertEquals("小明离开了学校", row(activity, 0, R.id.tv_message_content));
        assertEquals("低电报警", row(activity, 2, R.id.tv_message_type));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        // Pulling up adds the next page, the oldest alarm, without repeating the first.
        activity.onPullUpToRefresh(activity.refreshListView);
        Backend.await(() -> activity.alarmAdapter.getCount() == 6);
        Set<String> names = new HashSet<>();
        // Six distinct contents across the six rows show that the second page does not repeat any
        // row of the first.
        for (int i = 0; i < 6; i++) {
            names.add(row(activity, i, R.id.tv_message_content));
        }
        assertEquals(6, names.size());
        // The alarm dated 2026-12-01, the oldest seeded one, ends up last.
        assertEquals("小明到校1", row(activity, 5, R.id.tv_message_content));

        // W05 is dated later than every other alarm, so after a reload it should lead the list.
        Loc.table(backend, "loc_alarms").add(alarm("W05", "小明到家了", "2026-12-13 17:30:00"));
        activity.onPullDownToRefresh(activity.refreshListView);
        Backend.await(() -> "小明到家了".equals(row(activity, 0, R.id.tv_message_content)));
        // The count is back to five, so pulling down replaces the list with a fresh first page
        // instead of adding to it.
        assertEquals(5, activity.alarmAdapter.getCount());
    }

    @Test
    public void aDeviceNotBoundIsRefused() {
        AlarmMessageActivity activity = Robolectric.buildActivity(AlarmMessageActivity.class,
                new Intent().putExtra("device_id", "T3003")).setup().get();
        Loc.awaitToast("设备不存在");
        assertEquals(0, activity.alarmAdapter.getCount());
        // When nothing loads, the empty view is shown in place of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
