/*
 * Tests the device-settings screen of T3001. Each setting opens as a dialog fragment when its
 * label text is tapped. The dialog loads its current values from the terminal row, refuses
 * malformed input with a toast, and writes accepted values back into that row. The activity is
 * built in start after the backend, so every test begins with it open. The second test also builds
 * the location home to send an alarm text as a command. Stored values are read through terminal
 * and field, which fetch the row anew on each call, so repeated waits see later writes.
 */
package com.norvero.childlocation;

import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvero.childlocation.fragment.FamilyNumberDialogFragment;
import com.norvero.childlocation.fragment.RingModeDialogFragment;
import com.norvero.childlocation.fragment.SelectRingtoneFragment;
import com.norvero.childlocation.fragment.SendAlarmInfoFragment;
import com.norvero.childlocation.fragment.SosNumberFragment;
import com.norvero.childlocation.fragment.WhiteListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** Job 7: the device settings read from and save through the backend; bad numbers are refused. */
@RunWith(RobolectricTestRunner.class)
public class TerminalSettingTest {
    /**
     * Made in start and stopped in stop, one per test.
     */
    private Backend backend;
    /**
     * Opened for T3001 before each test body runs.
     */
    private TerminalSettingActivity activity;

    @Before
    public void start() throws Exception {
        backend = Loc.backend();
        activity = Robolectric.buildActivity(TerminalSettingActivity.class,
                new Intent().putExtra("device_id", "T3001")).setup().get();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Looked up anew on every call rather than kept, so a value written after the first read is
     * still seen.
     */
    private JsonObject terminal() {
        return Loc.row(backend, "loc_terminals", "deviceId", "T3001");
    }

    /**
     * An absent key gives an empty string, so a wait can poll before the save lands without
     * failing on the missing key.
     */
    private String field(String list, String key) {
        JsonObject stored = terminal().getAsJsonObject(list);
        return stored.has(key) ? stored.get(key).getAsString() : "";
    }

    /**
     * Casts the view found under the given id in the dialog's form.
     */
    private static EditText edit(View form, int id) {
        return (EditText) form.findViewById(id);
    }

    /**
     * Loaded values arrive after the dialog opens, so the text is waited for before any field is
     * edited.
     */
    private static void awaitText(EditText edit, String text) {
        Backend.await(() -> text.equals(edit.getText().toString()));
    }

    @Test
    public void savesSosFamilyAndWhiteListNumbers() {
        // The setting is opened by its label text, so no row id is needed.
        Views.clickText(activity.getWindow().getDecorView(), "SOS号码");
        View sos = Loc.dialog(activity, SosNumberFragment.class).getView();
        awaitText(edit(sos, R.id.et_first_number), "13800000011");
        // A value with a dash is refused as a phone number; the dialog stays open, so the same
        // field can be corrected and saved again.
        edit(sos, R.id.et_third_number).setText("139-0000");
        sos.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入正确的手机号码", Loc.toast());
        edit(sos, R.id.et_third_number).setText("13900000003");
        sos.findViewById(R.id.btn_title_right).performClick();
        Loc.awaitToast("设置成功");
        assertEquals("13900000003", terminal().getAsJsonObject("sos").get("number3").getAsString());
        // The left title button closes the SOS dialog before the next setting is opened.
        sos.findViewById(R.id.btn_title_left).performClick();

        Views.clickText(activity.getWindow().getDecorView(), "亲情号码");
        View family = Loc.dialog(activity, FamilyNumberDialogFragment.class).getView();
        awaitText(edit(family, R.id.et_name_2), "妈妈");
        // A third name with no third number is refused by the same phone-number check.
        edit(family, R.id.et_name_3).setText("爷爷");
        family.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入正确的手机号码", Loc.toast());
        edit(family, R.id.et_number_3).setText("13800000023");
        family.findViewById(R.id.btn_title_right).performClick();
        // This save is confirmed through the stored name rather than a toast; the empty-string
        // default of field keeps the wait from failing early.
        Backend.await(() -> "爷爷".equals(field("family", "name3")));
        assertEquals("13800000023", terminal().getAsJsonObject("family").get("number3").getAsString());
        family.findViewById(R.id.btn_title_left).performClick();

        Views.clickText(activity.getWindow().getDecorView(), "白名单号码");
        View white = Loc.dialog(activity, WhiteListFragment.class).getView();
        // Names and numbers are parallel columns, so child index 2 in each is entry 3, stored as
        // name3 and number3.
        LinearLayout names = (LinearLayout) white.findViewById(R.id.layout_names);
        LinearLayout numbers = (LinearLayout) white.findViewById(R.id.layout_numbers);
        assertEquals(15, names.getChildCount());
        awaitText((EditText) names.getChildAt(0), "外婆");
        ((EditText) numbers.getChildAt(2)).setText("13800000033");
        white.findViewById(R.id.btn_title_right).performClick();
        // A number without a name is refused with a toast asking for the name.
        assertEquals("请输入姓名", Loc.toast());
        ((EditText) names.getChildAt(2)).setText("姑姑");
        white.findViewById(R.id.btn_title_right).performClick();
        Backend.await(() -> "姑姑".equals(field("whiteList", "name3")));
        assertEquals("13800000033", terminal().getAsJsonObject("whiteList").get("number3").getAsString());
    }

    @Test
    public void setsRingModeRingtoneAndSendsAlarmText() {
        Views.clickText(activity.getWindow().getDecorView(), "情景模式");
        View mode = Loc.dialog(activity, RingModeDialogFragment.class).getView();
        TextView vibration = (TextView) mode.findViewById(R.id.tv_vibration);
        // Index 2 of getCompoundDrawables is the right-hand drawable. Its presence marks the
        // selected mode, and here it shows that the loaded mode has arrived.
        Backend.await(() -> vibration.getCompoundDrawables()[2] != null);
        // Picking the ringtone mode saves tinkleSet "0" and moves the mark off vibration.
        mode.findViewById(R.id.tv_ringtone).performClick();
        Loc.awaitToast("设置成功");
        assertEquals("0", terminal().get("tinkleSet").getAsString());
        assertNull(vibration.getCompoundDrawables()[2]);
        mode.findViewById(R.id.btn_title_left).performClick();

        Views.clickText(activity.getWindow().getDecorView(), "选择铃声");
        View ring = Loc.dialog(activity, SelectRingtoneFragment.class).getView();
        LinearLayout rows = (LinearLayout) ring.findViewById(R.id.layout_content);
        // Row 2 carries the loaded selection's mark. Tapping the fifth ringtone, row index 4,
        // stores selectTinkle "5" and moves the mark to that row.
        assertEquals(10, rows.getChildCount());
        Backend.await(() -> ((TextView) rows.getChildAt(2)).getCompoundDrawables()[2] != null);
        Views.clickText(rows, "铃声5");
        Backend.await(() -> "5".equals(terminal().get("selectTinkle").getAsString()));
        assertNotNull(((TextView) rows.getChildAt(4)).getCompoundDrawables()[2]);
        assertNull(((TextView) rows.getChildAt(2)).getCompoundDrawables()[2]);

        // the alarm text is sent from the location home
        LocationActivity home = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // The send button acts on the current device, so it is waited for first.
        Backend.await(() -> home.currentDevice != null);
        home.findViewById(R.id.btn_send_alarm_info).performClick();
        SendAlarmInfoFragment send = Loc.dialog(home, SendAlarmInfoFragment.class);
        // An empty alarm text is refused before anything is sent.
        send.getView().findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入报警信息", Loc.toast());
        edit(send.getView(), R.id.et_content).setText("放学后在校门口等");
        send.getView().findViewById(R.id.btn_title_right).performClick();
        Loc.awaitToast("报警信息已发送");
        // The alarm is read as the entry at index 2 of loc_commands. Type "3" carries the typed
        // text in param1.
        JsonObject command = Loc.table(backend, "loc_commands").get(2).getAsJsonObject();
        assertEquals("3", command.get("type").getAsString());
        assertEquals("放学后在校门口等", command.get("param1").getAsString());
    }
}
