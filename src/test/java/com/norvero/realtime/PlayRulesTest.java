/*
 * Robolectric tests drive PlayActivity and DeviceDetailActivity against a local Backend that is
 * signed in as u1001 before each test and stopped after it. Each test starts an activity and waits
 * with await for an asynchronous outcome. It then checks the screen, the latest toast, private
 * fields read by reflection, or rows held by backend.server.data(). The PlayActivity controller is
 * kept in a field so tearDown can take it through pause, stop and destroy before the backend
 * stops. The device detail test does not keep its controller, so that activity is not torn down
 * this way.
 */
package com.norvero.realtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvero.R;
import com.norvero.realtime.activity.DeviceDetailActivity;
import com.norvero.realtime.activity.PlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** The rules the jobs rest on: who may watch, no network, the player's error codes, a serial added once. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
    private Backend backend;
    /**
     * Set only by tests that build PlayActivity and null otherwise, which is why tearDown checks
     * it before using it.
     */
    private ActivityController<PlayActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // Every test runs as u1001, so the refusal of cis2 and the duplicate serial check are
        // judged for this user.
        backend.signIn("u1001");
    }

    @After
    public void tearDown() {
        // Only a built play activity is torn down, and it is torn down before the backend stops.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    /**
     * Puts the record id in the device_info_id extra, runs create, start and resume through setup,
     * and keeps the controller for tearDown.
     */
    private PlayActivity open(String recordId) {
        controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("device_info_id", recordId));
        return controller.setup().get();
    }

    @Test
    public void aStudentMayNotOpenTheStaffCamera() {
        PlayActivity activity = open("cis2");
        // The record cis2 is refused to this user: the activity finishes itself and shows the
        // toast. Camera s2's viewedCount stays at 0, so no view was counted.
        await(activity::isFinishing);
        assertEquals("摄像头不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.server.data().find("realtime_cameras", "cameraId", "s2").get("viewedCount").getAsInt());
    }

    @Test
    public void withoutNetworkNothingPlays() {
        controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("device_info_id", "cio2"));
        // get() makes the activity without running its lifecycle, so the network can be removed
        // before setup begins the play.
        PlayActivity activity = controller.get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here so it can be put back before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.setup();
        // The failure tip is shown asynchronously, so the test polls until the tip view exists and
        // is visible.
        await(() -> activity.findViewById(R.id.tv_play_tip) != null
                && activity.findViewById(R.id.tv_play_tip).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.realplay_play_fail_becauseof_network), text(activity, R.id.tv_play_tip));
        // While offline no realPlayerManager is created.
        assertNull(ReflectionHelpers.getField(activity, "realPlayerManager"));

        // With the network back, one tap on play starts the play.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.iv_play).performClick();
        assertNotNull(ReflectionHelpers.getField(activity, "realPlayerManager"));
    }

    @Test
    public void playerErrorsShowTheirTipOrAskForTheVerifyCode() {
        PlayActivity activity = open("cio2");
        // The loading layout going INVISIBLE marks the first play as started before any error is
        // injected.
        await(() -> activity.findViewById(R.id.layout_play_loading) != null
                && activity.findViewById(R.id.layout_play_loading).getVisibility() == View.INVISIBLE);
        // Messages go straight to the activity's private handler, with what 103 and the error code
        // as arg1, rather than coming from a player.
        Handler handler = ReflectionHelpers.getField(activity, "handler");

        // The device gone: its tip, and the play stops.
        handler.obtainMessage(103, 340404, 0).sendToTarget();
        await(() -> activity.findViewById(R.id.tv_play_tip).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.realplay_fail_device_not_exist), text(activity, R.id.tv_play_tip));
        assertEquals(2, (int) ReflectionHelpers.getField(activity, "playState"));

        // The device asks for its verify code: none given is refused; given, the play starts again.
        handler.obtainMessage(103, 20005, 0).sendToTarget();
        // The verify code dialog appears asynchronously, so the test waits until it is showing
        // before reading its title.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.realtime_device_verify_code), shadowOf(ask).getTitle().toString());
        // Pressing OK with the field empty is refused with the input_empty_error toast. Idling the
        // main looper lets that toast be posted.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.input_empty_error), ShadowToast.getTextOfLatestToast());
        // A second 20005 message opens a new dialog. Waiting until the latest dialog is no longer
        // ask makes sure the code goes into the fresh one.
        handler.obtainMessage(103, 20005, 0).sendToTarget();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(again).getView()).setText("ABCDEF");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> activity.findViewById(R.id.layout_play_loading).getVisibility() == View.INVISIBLE);
        // After the code ABCDEF is accepted, the play restarts and playState ends at 3.
        assertEquals(3, (int) ReflectionHelpers.getField(activity, "playState"));
    }

    @Test
    public void aDeviceSerialIsAddedOnlyOnce() {
        // Built with no intent extras; its controller is not stored, so tearDown leaves it alone.
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class).setup().get();
        activity.findViewById(R.id.layout_device_no).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The serial and code come back as the result of the started activity: SN1001 with ABCDEF,
        // a serial the backend already holds.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra("device_no", "SN1001").putExtra("device_verify_code", "ABCDEF"));
        // The name is set through onSubmit with INPUT_TITLE rather than through an input screen.
        activity.onSubmit("又一个客厅", DeviceDetailActivity.INPUT_TITLE);
        activity.findViewById(R.id.btn_title_right).performClick();
        // The submit is refused by toast and the activity stays open. The existing device keeps
        // its name, and no camera is created under the new name.
        await(() -> "设备已被添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("客厅摄像头", backend.server.data().find("realtime_devices", "deviceSerial", "SN1001").get("deviceName").getAsString());
        assertTrue(backend.server.data().find("realtime_cameras", "cameraName", "又一个客厅") == null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
