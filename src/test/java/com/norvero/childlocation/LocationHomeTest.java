/*
 * Drives the child-location home screen in Robolectric against a backend made anew for each test.
 * The first test checks the first device's marker and info window, switches to the second device
 * through the device-list dialog, and sends a locate-now command with a five-minute duration. The
 * second test checks the empty state when no device remains. Each test builds its own
 * LocationActivity after the backend is ready, so data edits made before building shape what the
 * screen loads. Results that arrive asynchronously are waited for through Backend.await rather
 * than asserted at once.
 */
package com.norvero.childlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.common.wheel.WheelView;
import com.google.gson.JsonObject;
import com.norvero.childlocation.fragment.DeviceListDialog;
import com.norvero.childlocation.fragment.DurationPickerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

/** Job 1: the child location home shows the chosen device on the map; switch device; locate now; banner. */
@RunWith(RobolectricTestRunner.class)
public class LocationHomeTest {
    /**
     * Made in start and stopped in stop, so no stored rows or commands carry over from one test to
     * the next.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Loc.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void showsDeviceOnMapSwitchesDeviceAndLocatesNow() {
        // The map content comes from the backend after setup returns, so the info window is waited
        // for before the marker is read.
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // the first device's latest position is marked and described
        Backend.await(() -> Loc.map(activity).getInfoWindow() != null);
        Marker marker = Loc.overlays(activity, Marker.class).get(0);
        assertEquals(39.915, marker.getPosition().latitude, 1e-9);
        assertEquals(R.drawable.icon_marker_child, marker.getIcon().getResourceId());
        View popup = Loc.map(activity).getInfoWindow().getView();
        assertEquals("小明的手表", Loc.text(popup, R.id.tv_name));
        assertEquals("状态：在线", Loc.text(popup, R.id.tv_status));
        assertEquals("电量：85%", Loc.text(popup, R.id.tv_battery));
        assertEquals("定位时间：2026-12-13 08:00:00", Loc.text(popup, R.id.tv_locate_time));
        // The description line is filled separately from the popup, so it gets its own wait; only
        // its prefix is compared.
        Backend.await(() -> Loc.text(activity.getWindow().getDecorView(), R.id.tv_location_description)
                .startsWith("位置：纬度 39.915000"));

        // the device list (title's right button) shows both cards; picking the second one
        activity.findViewById(R.id.btn_title_right).performClick();
        DeviceListDialog list = Loc.dialog(activity, DeviceListDialog.class);
        ListView cards = (ListView) list.getView().findViewById(R.id.list_view);
        assertEquals(2, cards.getAdapter().getCount());
        // Position 1 is the second card; its click switches the map to the second device.
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        Backend.await(() -> {
            InfoWindow window = Loc.map(activity).getInfoWindow();
            return window != null && "小红的手表".equals(Loc.text(window.getView(), R.id.tv_name));
        });
        assertEquals("状态：离线", Loc.text(Loc.map(activity).getInfoWindow().getView(), R.id.tv_status));
        // Still exactly one marker: the new device's marker takes the place of the old one rather
        // than being added beside it.
        assertEquals(1, Loc.overlays(activity, Marker.class).size());

        // locate now: pick 5 minutes
        activity.findViewById(R.id.btn_locate_now).performClick();
        DurationPickerFragment picker = Loc.dialog(activity, DurationPickerFragment.class);
        ((WheelView) picker.getView().findViewById(R.id.wheel_view)).setCurrentItem(4);
        picker.getView().findViewById(R.id.tv_ok).performClick();
        // T3002 is the device chosen above; waiting for exactly one command for it also catches a
        // duplicate send.
        Backend.await(() -> Loc.count(backend, "loc_commands", "deviceId", "T3002") == 1);
        // Index 0 is read because the wait above leaves this single command in the table; wheel
        // item 4 shows up as the value "5", both in param1 and in the terminal's stored
        // locateMinutes.
        JsonObject command = Loc.table(backend, "loc_commands").get(0).getAsJsonObject();
        assertEquals("1", command.get("type").getAsString());
        assertEquals("5", command.get("param1").getAsString());
        assertEquals("5", Loc.row(backend, "loc_terminals", "deviceId", "T3002").get("locateMinutes").getAsString());
    }

    @Test
    public void noDeviceLeftClearsTheMapAndSaysSo() {
        // Index 1 is removed before index 0: removing 0 first would shift the second row down to
        // index 0, and remove(1) would then point past the end.
        Loc.table(backend, "loc_devices").remove(1);
        Loc.table(backend, "loc_devices").remove(0);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        Loc.awaitToast("您还没有添加设备");
        assertTrue(Loc.map(activity).getOverlays().isEmpty());
        assertNull(Loc.map(activity).getInfoWindow());
        // with no device, track playback offers to add one or to buy one (the position 4 banner)
        activity.findViewById(R.id.btn_track).performClick();
        // The dialog opened by the track button is the most recent one, so getLatestDialog returns
        // it.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.btn_purchase).performClick();
        // The start may be posted later, so peek waits for it without consuming it;
        // getNextStartedActivity below then takes it.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The target screen is named by its class-name string, so the check needs no reference to
        // that class.
        assertEquals("com.norvero.schoolmall.ProductSearchActivity", search.getComponent().getClassName());
        assertEquals("定位手表", search.getStringExtra("key_word"));
    }
}
