/*
 * Tests the GPS working-period and no-disturb screens for device T3001. Each screen shows three
 * day pages (workday, Saturday, Sunday) of eight slot rows, 24 in all, filled from the terminal's
 * stored period arrays. Slots are edited through a wheel time picker, checked, and saved back as
 * "HH:mm-HH:mm" strings. A row's flat index equals its array index: page × 8 + slot. open holds
 * the backend data's monitor while the activity is built, so the pages exist before the periods
 * answer lands. rows then flattens the pages in fragment-manager order.
 */
package com.norvero.childlocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.common.wheel.WheelView;
import com.google.gson.JsonArray;
import com.norvero.childlocation.fragment.TimePeriodFragment;
import com.norvero.childlocation.fragment.TimePickerFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** Job 8: GPS working periods and no-disturb periods, 8 slots for each of 3 days, read and saved. */
@RunWith(RobolectricTestRunner.class)
public class PeriodsTest {
    /**
     * Made anew before each test and stopped after it.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Loc.backend();
    }

    /**
     * Opens the screen as a device shows it: laid out (its three day pages made) before the
     * periods arrive; the local answer is held until then.
     */
    private <T extends FragmentActivity> T open(Class<T> type) {
        // The monitor is held only while setup runs; once it returns, the answer can proceed,
        // which is why each test then waits for the rows to fill.
        synchronized (backend.server.data()) {
            return Robolectric.buildActivity(type, new Intent().putExtra("device_id", "T3001")).setup().get();
        }
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Returns the stored array for the field, indexed like rows: for example, Saturday's first
     * slot is 8 and Sunday's first is 16.
     */
    private JsonArray stored(String field) {
        return Loc.row(backend, "loc_terminals", "deviceId", "T3001").getAsJsonArray(field);
    }

    /** The slot rows of the day pages, in page order (workday, Saturday, Sunday). */
    private static List<View> rows(FragmentActivity activity) {
        List<View> rows = new ArrayList<>();
        // The fragment manager's list order gives the page order. The instanceof check skips other
        // fragments, such as picker dialogs.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimePeriodFragment) {
                LinearLayout content = (LinearLayout) f.getView().findViewById(R.id.layout_content);
                // Each child of a page's content layout is one slot row, so a full screen yields 3
                // × 8 = 24.
                for (int i = 0; i < content.getChildCount(); i++) {
                    rows.add(content.getChildAt(i));
                }
            }
        }
        return rows;
    }

    private static void pickTime(FragmentActivity activity, View field, int hour, int minute) {
        // Tapping a time field opens the picker dialog for that field.
        field.performClick();
        TimePickerFragment picker = Loc.dialog(activity, TimePickerFragment.class);
        ((WheelView) picker.getView().findViewById(R.id.wv_hour)).setCurrentItem(hour);
        ((WheelView) picker.getView().findViewById(R.id.wv_minute)).setCurrentItem(minute);
        // OK hands the wheel values back to the row, where they may be refused.
        picker.getView().findViewById(R.id.tv_ok).performClick();
        // Runs the main-looper work posted by the confirm step, so the row text and any toast are
        // in place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editsAndSavesGpsWorkingPeriods() {
        SetGpsPeriodActivity activity = open(SetGpsPeriodActivity.class);
        // Rows exist before their values do, so the wait needs both the count and a loaded value.
        Backend.await(() -> rows(activity).size() == 24 && "07:00".equals(Loc.text(rows(activity).get(0), R.id.tv_from)));
        List<View> rows = rows(activity);
        // Row 1 is workday slot 2, and row 8 is Saturday's first slot.
        assertEquals("时段1", Loc.text(rows.get(0), R.id.tv_time_period_label));
        assertEquals("12:30", Loc.text(rows.get(1), R.id.tv_to));
        assertEquals("09:00", Loc.text(rows.get(8), R.id.tv_from));

        // a new workday slot 4: only its start is set, so nothing is sent
        pickTime(activity, rows.get(3).findViewById(R.id.tv_from), 18, 0);
        // The start is shown at once, although the slot is still incomplete.
        assertEquals("18:00", Loc.text(rows.get(3), R.id.tv_from));
        // Saving with only a start set is refused by a toast, and nothing is written.
        activity.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请同时设置开始时间和结束时间", Loc.toast());
        // an end before the start is refused and not shown
        pickTime(activity, rows.get(3).findViewById(R.id.tv_to), 17, 0);
        assertEquals("开始时间不能晚于结束时间", Loc.toast());
        // The refused end is not kept, so the field stays empty.
        assertEquals("", Loc.text(rows.get(3), R.id.tv_to));
        pickTime(activity, rows.get(3).findViewById(R.id.tv_to), 19, 30);
        // Saturday's slot is cleared
        rows.get(8).findViewById(R.id.iv_clear).performClick();
        // This save sends all 24 slots, including those never touched.
        activity.findViewById(R.id.btn_title_right).performClick();
        Loc.awaitToast("设置成功");
        // Workday slot 4 is index 3. Untouched slots 0 and 16 keep their loaded values, and the
        // cleared Saturday slot is stored as an empty string.
        assertEquals("18:00-19:30", stored("gpsPeriods").get(3).getAsString());
        assertEquals("07:00-08:00", stored("gpsPeriods").get(0).getAsString());
        assertEquals("", stored("gpsPeriods").get(8).getAsString());
        assertEquals("15:00-16:00", stored("gpsPeriods").get(16).getAsString());
    }

    @Test
    public void aScreenMadeAnewFromItsSavedPagesShowsThePeriods() {
        SetGpsPeriodActivity activity;
        // recreate after setup destroys and rebuilds the activity, so the day pages come back from
        // saved fragment state; the monitor covers both builds.
        synchronized (backend.server.data()) {
            activity = Robolectric.buildActivity(SetGpsPeriodActivity.class, new Intent().putExtra("device_id", "T3001"))
                    .setup().recreate().get();
        }
        Backend.await(() -> rows(activity).size() == 24 && "07:00".equals(Loc.text(rows(activity).get(0), R.id.tv_from)));
    }

    @Test
    public void switchesNoDisturbOffAndSavesItsPeriods() {
        SetNoDisturbActivity activity = open(SetNoDisturbActivity.class);
        // The no-disturb screen is judged loaded by its second row's start.
        Backend.await(() -> rows(activity).size() == 24 && "13:30".equals(Loc.text(rows(activity).get(1), R.id.tv_from)));
        List<View> rows = rows(activity);
        // Row 16 is Sunday's first slot, so it is saved at index 16.
        pickTime(activity, rows.get(16).findViewById(R.id.tv_from), 9, 15);
        pickTime(activity, rows.get(16).findViewById(R.id.tv_to), 10, 45);
        ((CheckBox) activity.findViewById(R.id.cb_no_disturb)).setChecked(false);
        // The switch state is saved together with the periods in one request.
        activity.findViewById(R.id.btn_title_right).performClick();
        Loc.awaitToast("设置成功");
        // Unchecking the switch is stored as classStatus "0"; the untouched index 0 keeps its
        // loaded value.
        assertEquals("0", Loc.row(backend, "loc_terminals", "deviceId", "T3001").get("classStatus").getAsString());
        assertEquals("09:15-10:45", stored("classPeriods").get(16).getAsString());
        assertEquals("08:00-11:30", stored("classPeriods").get(0).getAsString());
    }
}
