package com.norvero.childlocation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** Job 6: the device's alarm messages, newest first; pulling down reloads them. */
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

    private static String row(AlarmMessageActivity activity, int position, int id) {
        ListView list = activity.refreshListView.getRefreshableView();
        return Loc.text(activity.alarmAdapter.getView(position, null, list), id);
    }

    @Test
    public void listsAlarmsAndReloadsOnPullDown() {
        AlarmMessageActivity activity = Robolectric.buildActivity(AlarmMessageActivity.class,
                new Intent().putExtra("device_id", "T3001")).setup().get();
        Backend.await(() -> activity.alarmAdapter.getCount() == 3);
        assertEquals("离开围栏", row(activity, 0, R.id.tv_message_type));
        assertEquals("2026-12-13 16:20:00", row(activity, 0, R.id.tv_date_time));
        assertEquals("小明离开了学校", row(activity, 0, R.id.tv_message_content));
        assertEquals("低电报警", row(activity, 2, R.id.tv_message_type));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        JsonObject alarm = new JsonObject();
        alarm.addProperty("id", "W05");
        alarm.addProperty("deviceId", "T3001");
        alarm.addProperty("notificationType", "进入围栏");
        alarm.addProperty("name", "小明到家了");
        alarm.addProperty("deviceDate", "2026-12-13 17:30:00");
        Loc.table(backend, "loc_alarms").add(alarm);
        activity.onPullDownToRefresh(activity.refreshListView);
        Backend.await(() -> "小明到家了".equals(row(activity, 0, R.id.tv_message_content)));
        assertEquals(4, activity.alarmAdapter.getCount());
    }

    @Test
    public void aDeviceNotBoundIsRefused() {
        AlarmMessageActivity activity = Robolectric.buildActivity(AlarmMessageActivity.class,
                new Intent().putExtra("device_id", "T3003")).setup().get();
        Loc.awaitToast("设备不存在");
        assertEquals(0, activity.alarmAdapter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
