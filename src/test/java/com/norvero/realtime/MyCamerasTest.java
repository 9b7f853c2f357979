/*
 * Checks the device, camera and favourite lists of the live video screens against a Backend signed
 * in as u1001, whose tables the assertions read directly. Live supplies the list lookup, the
 * data-row filtering and the row clicks. The private helpers here map an index among data rows
 * back to an adapter position, long-press a row, choose an option from the options dialog and wait
 * for a tagged dialog fragment. Robolectric starts no activity on its own, so each test builds the
 * next screen from the intent the previous one started.
 */
package com.norvero.realtime;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.norvero.R;
import com.norvero.realtime.activity.DeviceDetailActivity;
import com.norvero.realtime.activity.MyCameraListActivity;
import com.norvero.realtime.activity.MyDeviceListActivity;
import com.norvero.realtime.activity.MyFavoriteListActivity;
import com.norvero.realtime.activity.PlayActivity;
import com.norvero.realtime.entity.MyCameraInfo;
import com.norvero.realtime.entity.MyDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** Job 3: my devices (list, rename, delete), a device's cameras, my favourites (remove). */
@RunWith(RobolectricTestRunner.class)
public class MyCamerasTest {
    /**
     * A new Backend for each test, stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // The expected devices, cameras and favourites below are the ones the backend holds for
        // this user.
        backend.signIn("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aRefreshThatFindsNoCamerasEmptiesTheList() {
        MyCameraListActivity cameraList = Robolectric.buildActivity(MyCameraListActivity.class,
                new Intent().putExtra("device_serial", "SN1001")).setup().get();
        ListView cameraRows = Live.list(cameraList.getWindow().getDecorView());
        // Waits for the first load, so that the empty list checked below is a change and not the
        // initial state.
        await(() -> Live.items(cameraRows).size() == 2);
        // Deletes both cameras in the backend table itself, which leaves the screen's list stale
        // until it reloads.
        Live.removeRows(backend, "realtime_cameras", "deviceSerial", "SN1001");
        // The refresh handler is called directly with the list view instead of a pull gesture.
        cameraList.onPullDownToRefresh(cameraList.findViewById(R.id.pull_refresh_list));
        // Passes only if an empty reply clears the old rows rather than leaving them in place.
        await(() -> Live.items(cameraRows).isEmpty());
    }

    @Test
    public void devicesListRenameDeleteAndTheirCameras() {
        MyDeviceListActivity activity = Robolectric.buildActivity(MyDeviceListActivity.class).setup().get();
        ListView list = Live.list(activity.getWindow().getDecorView());
        await(() -> Live.items(list).size() == 2);
        // Names follow the adapter's order: SN1001's device comes first, so row 0 is the one with
        // two cameras.
        assertEquals(Arrays.asList("客厅摄像头", "门口摄像头"), deviceNames(list));
        // row builds a fresh view for data row 0, so the description comes from the adapter's
        // binding, not from a child already on screen.
        assertEquals("2个摄像头", ((TextView) row(list, 0).findViewById(R.id.tv_description)).getText().toString());

        // A device opens its cameras, and a camera its detail for editing.
        Live.click(list, Live.items(list).get(0));
        // Live.started takes the intent from the shadow, and the camera list is then built from it
        // by hand.
        Intent cameras = Live.started(activity, MyCameraListActivity.class.getName());
        assertEquals("SN1001", cameras.getStringExtra("device_serial"));
        MyCameraListActivity cameraList = Robolectric.buildActivity(MyCameraListActivity.class, cameras).setup().get();
        ListView cameraRows = Live.list(cameraList.getWindow().getDecorView());
        await(() -> Live.items(cameraRows).size() == 2);
        assertEquals(Arrays.asList("客厅", "阳台"), Live.cameraNames(cameraRows));
        Live.click(cameraRows, Live.items(cameraRows).get(1));
        Intent detail = Live.started(cameraList, DeviceDetailActivity.class.getName());
        assertEquals(10, detail.getIntExtra("operation_type", 0));
        assertEquals("cim2", ((MyCameraInfo) detail.getParcelableExtra("camera_info")).deviceinfoId);

        // A long press offers rename: the new name is saved and the list reloads.
        longPress(list, 1);
        // The long press opens an options dialog under the tag "tag"; choosing rename then opens a
        // second dialog fragment under "input title dialog".
        chooseOption(activity, "修改名称");
        DialogFragment input = dialog(activity, "input title dialog");
        ((EditText) input.getDialog().findViewById(R.id.et_content)).setText("前门摄像头");
        input.getDialog().findViewById(R.id.btn_title_right).performClick();
        // The list reloads asynchronously after the save, so the new name is awaited before the
        // toast and the backend row are checked.
        await(() -> deviceNames(list).contains("前门摄像头"));
        assertEquals(activity.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("前门摄像头", backend.server.data().find("realtime_devices", "deviceSerial", "SN1002").get("deviceName").getAsString());

        // ... and delete, after a confirmation: the device and its camera are gone.
        longPress(list, 1);
        chooseOption(activity, "删除设备");
        // The confirmation is a plain dialog, not a fragment, so it is reached as the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        await(() -> Live.items(list).size() == 1);
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(backend.server.data().find("realtime_devices", "deviceSerial", "SN1002"));
        // Deleting SN1002 also removes its camera m3 from the camera table.
        assertNull(backend.server.data().find("realtime_cameras", "cameraId", "m3"));
    }

    @Test
    public void favouritesListOpenAndRemoveSelected() {
        MyFavoriteListActivity activity = Robolectric.buildActivity(MyFavoriteListActivity.class).setup().get();
        ListView list = Live.list(activity.getWindow().getDecorView());
        await(() -> Live.items(list).size() == 3);
        assertEquals(Arrays.asList("操场全景", "图书馆", "一年级一班"), Live.cameraNames(list));
        Live.click(list, Live.items(list).get(2));
        // Outside edit mode, a tap plays the camera; the third row's id is cis1.
        assertEquals("cis1", Live.started(activity, PlayActivity.class.getName()).getStringExtra("device_info_id"));

        // In edit mode a tap selects; removing with nothing selected is refused.
        activity.findViewById(R.id.btn_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_delete_device).getVisibility());
        // Nothing is selected yet, so the delete is refused with a toast.
        activity.findViewById(R.id.btn_delete_favorite).performClick();
        assertEquals(activity.getString(R.string.select_device_first), ShadowToast.getTextOfLatestToast());
        // In edit mode, the same kind of tap selects the row instead of starting an activity.
        Live.click(list, Live.items(list).get(1));
        activity.findViewById(R.id.btn_delete_favorite).performClick();
        await(() -> Live.items(list).size() == 2);
        assertEquals(Arrays.asList("操场全景", "一年级一班"), Live.cameraNames(list));
        List<String> left = new ArrayList<>();
        for (JsonElement e : backend.server.data().table("realtime_favorites")) {
            left.add(e.getAsJsonObject().get("cameraId").getAsString());
        }
        // The remaining favourites keep their original order in the backend table.
        assertEquals(Arrays.asList("o1", "s1"), left);
    }

    /**
     * Works like Live.cameraNames but for device rows; every data row must be a MyDeviceInfo.
     */
    private static List<String> deviceNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (Object item : Live.items(list)) {
            names.add(((MyDeviceInfo) item).deviceName);
        }
        return names;
    }

    /**
     * Maps a data index (with the header and footer rows that Live.items skips) to its adapter
     * position by identity, then asks the adapter for a new row view with nothing to recycle.
     */
    private static View row(ListView list, int index) {
        Object item = Live.items(list).get(index);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Reached only when the item is not in the adapter.
        throw new AssertionError();
    }

    /**
     * Calls the list's long-click listener directly, then idles the main looper so the options
     * dialog the handler shows is committed.
     */
    private static void longPress(ListView list, int index) {
        Object item = Live.items(list).get(index);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                // Returns without pressing anything if the item is not found.
                return;
            }
        }
    }

    private static void chooseOption(FragmentActivity activity, String option) {
        DialogFragment options = dialog(activity, "tag");
        ListView items = options.getDialog().findViewById(R.id.list_view);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // A row matches by toString or, failing that, by DialogItem name; because of the cast,
            // every row not matched by toString must be a DialogItem.
            if (option.equals(items.getAdapter().getItem(i).toString())
                    || option.equals(((com.common.entity.DialogItem) items.getAdapter().getItem(i)).getName())) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Idling first runs any pending fragment transaction, so findFragmentByTag can see a
        // dialog that was just shown.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A DialogFragment's Dialog exists only once the fragment has been created, so it is
        // awaited rather than read at once.
        await(() -> ((DialogFragment) f).getDialog() != null);
        return (DialogFragment) f;
    }
}
