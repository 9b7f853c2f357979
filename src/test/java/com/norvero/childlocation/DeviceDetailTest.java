/*
 * Robolectric tests drive the device detail screen in two modes, chosen by the operation_mode
 * extra: 0 adds a device and 1 edits an existing one. Each test opens the screen through open and
 * fills or clicks its fields. It waits for the activity to finish or for a toast, then checks the
 * result intent and the backend's loc_devices rows. Missing fields are refused on the spot with a
 * toast, while an unknown device number is refused by the server and the screen stays open.
 */
package com.norvero.childlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.common.zxing.activity.CaptureActivity;
import com.google.gson.JsonObject;
import com.norvero.childlocation.entity.DeviceCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

/** Job 2: add a device by its scanned number, rename it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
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
     * Puts all four extras on the intent, including nulls in add mode, and runs the activity
     * through setup.
     */
    private static DeviceDetailActivity open(int mode, String userDeviceId, String name, String imei) {
        Intent intent = new Intent().putExtra("operation_mode", mode)
                .putExtra("user_device_id", userDeviceId).putExtra("device_name", name).putExtra("imei", imei);
        return Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
    }

    @Test
    public void addsAScannedDevice() {
        DeviceDetailActivity activity = open(0, null, null, null);
        activity.findViewById(R.id.iv_scan_imei).performClick();
        // The scanner is started for a result, so it is read from the started-for-result queue.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer comes back in the "result" extra, and the screen copies it into the
        // IMEI field.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "358000000000003"));
        assertEquals("358000000000003", ((EditText) activity.findViewById(R.id.et_imei)).getText().toString());

        // the name is still empty: refused before anything is sent
        activity.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入设备名称", Loc.toast());

        ((EditText) activity.findViewById(R.id.et_device_name)).setText("小刚的手表");
        activity.findViewById(R.id.btn_title_right).performClick();
        // Saving goes through the backend, so the test waits until the activity finishes itself.
        Backend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries a DeviceCard under "device_info". The scanned number 358000000000003
        // comes back as deviceId T3003.
        DeviceCard card = shadowOf(activity).getResultIntent().getParcelableExtra("device_info");
        assertEquals("T3003", card.deviceId);
        assertEquals("小刚的手表", card.deviceName);
        // The new binding is found by the userDeviceId the result carried, and it belongs to
        // u1001, the user Loc.backend signs in.
        JsonObject bound = Loc.row(backend, "loc_devices", "userDeviceId", card.userDeviceId);
        assertEquals("T3003", bound.get("deviceId").getAsString());
        assertEquals("u1001", bound.get("userId").getAsString());
    }

    @Test
    public void renamesThenDeletesADevice() {
        DeviceDetailActivity activity = open(1, "UD01", "小明的手表", "358000000000001");
        // In edit mode the IMEI field is disabled, so only the name can change.
        assertTrue(!activity.findViewById(R.id.et_imei).isEnabled());
        EditText name = (EditText) activity.findViewById(R.id.et_device_name);
        assertEquals("小明的手表", name.getText().toString());
        name.setText("明明的手表");
        activity.findViewById(R.id.btn_title_right).performClick();
        Backend.await(activity::isFinishing);
        assertEquals("明明的手表", shadowOf(activity).getResultIntent().getStringExtra("device_name"));
        assertEquals("明明的手表", Loc.row(backend, "loc_devices", "userDeviceId", "UD01").get("deviceName").getAsString());

        // The first activity has finished, so a second one is opened in edit mode, with the new
        // name, to delete the device.
        DeviceDetailActivity again = open(1, "UD01", "明明的手表", "358000000000001");
        again.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该设备吗？", Loc.text(confirm.getWindow().getDecorView(), R.id.dialog_content));
        confirm.findViewById(R.id.btn_positive).performClick();
        Backend.await(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // After the confirmed delete, the backend has no row for UD01.
        assertNull(Loc.row(backend, "loc_devices", "userDeviceId", "UD01"));
    }

    @Test
    public void unknownNumberIsRefusedByTheServer() {
        DeviceDetailActivity activity = open(0, null, null, null);
        activity.findViewById(R.id.btn_title_right).performClick();
        // Both fields are empty, yet the toast asks for the IMEI, so the IMEI is checked before
        // the name.
        assertEquals("请输入设备IMEI号", Loc.toast());
        ((EditText) activity.findViewById(R.id.et_imei)).setText("358000000000999");
        ((EditText) activity.findViewById(R.id.et_device_name)).setText("新手表");
        activity.findViewById(R.id.btn_title_right).performClick();
        Loc.awaitToast("设备不存在");
        // The server's refusal leaves the screen open, and loc_devices still holds two rows.
        assertTrue(!activity.isFinishing());
        assertEquals(2, Loc.table(backend, "loc_devices").size());
    }
}
