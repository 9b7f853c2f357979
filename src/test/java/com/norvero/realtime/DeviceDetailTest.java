/*
 * Tests of DeviceDetailActivity in add mode (operation_type 11) and edit mode (10, with a
 * MyCameraInfo extra). Each test signs a fresh Backend in as a user of a different role. Screens
 * the activity starts are built by hand from the intent it started, and their result is fed back
 * through receiveResult. Dialogs are found by fragment tag after idling the main looper. After
 * saving, the tests wait for the activity to finish, then read the devices and cameras tables the
 * backend holds.
 */
package com.norvero.realtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvero.R;
import com.norvero.realtime.activity.DeviceDetailActivity;
import com.norvero.realtime.activity.InputDeviceNoActivity;
import com.norvero.realtime.entity.MyCameraInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** Job 4: add a device (number typed or scanned, name, type, authority) and edit a camera. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
    /**
     * Not signed in by setUp; each test signs in as a user whose role decides which type and
     * authority choices the form allows.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void teacherAddsScannedDeviceAsPersonalOne() {
        backend.signIn("u3001");
        // Operation type 11 opens an empty add form; for this user the type and authority start as
        // the school ones.
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("operation_type", 11))
                .setup().get();
        assertEquals("学校", text(activity, R.id.tv_device_type));
        assertEquals("本校管理员", text(activity, R.id.tv_device_access_right));

        // Saving without a number is refused.
        activity.findViewById(R.id.btn_title_right).performClick();
        // The number is checked first, so the toast asks for a device number even though nothing
        // else is filled either.
        assertEquals(activity.getString(R.string.input_device_no0), ShadowToast.getTextOfLatestToast());

        // The number screen: an empty number is refused; a bad QR code too; a good one fills both.
        activity.findViewById(R.id.layout_device_no).performClick();
        // Live.started asserts the click started the number screen and returns its intent. The
        // screen is then built here from that intent, since Robolectric does not launch it.
        Intent ask = Live.started(activity, InputDeviceNoActivity.class.getName());
        InputDeviceNoActivity input = Robolectric.buildActivity(InputDeviceNoActivity.class, ask).setup().get();
        input.findViewById(R.id.btn_title_right).performClick();
        assertEquals(input.getString(R.string.input_device_no), ShadowToast.getTextOfLatestToast());
        input.findViewById(R.id.btn_scan).performClick();
        // The scanner is started for a result; its intent is kept so the fake results below are
        // routed back to the same request.
        Intent scan = shadowOf(input).getNextStartedActivityForResult().intent;
        assertEquals("com.common.zxing.activity.CaptureActivity", scan.getComponent().getClassName());
        // A result without the expected lines is refused with the invalid QR toast and fills
        // nothing.
        shadowOf(input).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "not a device"));
        assertEquals(input.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
        // A three-line result: the asserts show the third line filling the verify code and the
        // second reaching the parent screen as the device number.
        shadowOf(input).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "NV-CAMERA\nC12345678\nABCDEF"));
        assertEquals("ABCDEF", ((EditText) input.findViewById(R.id.et_device_verify_code)).getText().toString());
        input.findViewById(R.id.btn_title_right).performClick();
        assertTrue(input.isFinishing());
        // Hands the number screen's result back under the original request intent, as the system
        // would when it finishes.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertEquals("C12345678", text(activity, R.id.tv_device_no));

        // Name, then the type: personal, which brings the private authority and no choice of it.
        ((android.view.View) activity.findViewById(R.id.tv_device_title).getParent()).performClick();
        // The name dialog is a DialogFragment tagged "input title dialog"; its text field and
        // confirm button live in its Dialog.
        DialogFragment name = dialog(activity, "input title dialog");
        ((EditText) name.getDialog().findViewById(R.id.et_content)).setText("教室后门");
        name.getDialog().findViewById(R.id.btn_title_right).performClick();
        assertEquals("教室后门", text(activity, R.id.tv_device_title));
        ((android.view.View) activity.findViewById(R.id.tv_device_type).getParent()).performClick();
        DialogFragment types = dialog(activity, "设备类型");
        ListView typeList = types.getDialog().findViewById(R.id.list_view);
        // Picks row 1, the personal type, with position and id both 1.
        typeList.performItemClick(typeList.getAdapter().getView(1, null, typeList), 1, 1);
        types.getDialog().findViewById(R.id.btn_title_right).performClick();
        assertEquals("个人", text(activity, R.id.tv_device_type));
        // Choosing personal forces the private authority; clicking the authority row afterwards
        // only shows a toast.
        assertEquals("私有", text(activity, R.id.tv_device_access_right));
        ((android.view.View) activity.findViewById(R.id.tv_device_access_right).getParent()).performClick();
        assertEquals(activity.getString(R.string.no_public), ShadowToast.getTextOfLatestToast());

        // Save: the device's code is checked with the camera cloud, then the device is added.
        activity.findViewById(R.id.btn_title_right).performClick();
        // Saving first checks the code with the camera cloud and then adds the device, so the test
        // waits for finish before reading the toast and tables.
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.add_device_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject device = backend.server.data().find("realtime_devices", "deviceSerial", "C12345678");
        assertEquals("u3001", device.get("userId").getAsString());
        // The device row stores personal as "P" and private as "2"; the typed name goes to the
        // matching camera row.
        assertEquals("P", device.get("deviceType").getAsString());
        assertEquals("2", device.get("authority").getAsString());
        assertEquals("教室后门", backend.server.data().find("realtime_cameras", "deviceSerial", "C12345678").get("cameraName").getAsString());
    }

    @Test
    public void studentEditsOwnCameraButMayNotChooseSchoolType() {
        backend.signIn("u1001");
        // The fixture is the student's own personal, private camera, looked up later by its
        // deviceinfoId cim1.
        MyCameraInfo camera = new MyCameraInfo();
        camera.deviceinfoId = "cim1";
        camera.cameraName = "客厅";
        camera.address = "家里客厅";
        camera.introduction = "客厅画面";
        camera.deviceType = "P";
        camera.authority = "2";
        // Operation type 10 opens the edit form filled from camera_info.
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                        .putExtra("operation_type", 10).putExtra("camera_info", camera)).setup().get();
        assertEquals("客厅", text(activity, R.id.tv_device_title));
        assertEquals("私有", text(activity, R.id.tv_device_access_right));
        ((android.view.View) activity.findViewById(R.id.tv_device_type).getParent()).performClick();
        // For a student the type row gives only a toast, so the type stays personal.
        assertEquals(activity.getString(R.string.select_personal_only), ShadowToast.getTextOfLatestToast());

        ((android.view.View) activity.findViewById(R.id.tv_device_address).getParent()).performClick();
        DialogFragment address = dialog(activity, "input title address");
        // An emptied text is refused and the dialog stays.
        ((EditText) address.getDialog().findViewById(R.id.et_content)).setText("  ");
        address.getDialog().findViewById(R.id.btn_title_right).performClick();
        assertEquals(activity.getString(R.string.input_empty_error), ShadowToast.getTextOfLatestToast());
        ((EditText) address.getDialog().findViewById(R.id.et_content)).setText("家里书房");
        address.getDialog().findViewById(R.id.btn_title_right).performClick();
        activity.findViewById(R.id.btn_title_right).performClick();
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.update_device_success), ShadowToast.getTextOfLatestToast());
        // The edit is stored on the camera row found by deviceinfoId.
        assertEquals("家里书房", backend.server.data().find("realtime_cameras", "deviceinfoId", "cim1").get("address").getAsString());
    }

    @Test
    public void aCameraOfAStoredTypeNotInTheTypeListStillOpensTheTypeChoice() {
        backend.signIn("u3003");
        MyCameraInfo camera = new MyCameraInfo();
        camera.deviceinfoId = "diSNO001";
        camera.cameraName = "操场全景";
        // A stored type "O"; per the test's name, it is not in the type list.
        camera.deviceType = "O";
        camera.authority = "1";
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                        .putExtra("operation_type", 10).putExtra("camera_info", camera)).setup().get();
        ((android.view.View) activity.findViewById(R.id.tv_device_type).getParent()).performClick();
        ListView typeList = dialog(activity, "设备类型").getDialog().findViewById(R.id.list_view);
        // Two types are still offered even though the stored one matches neither.
        assertEquals(2, typeList.getAdapter().getCount());
    }

    /**
     * Idles first so the pending show transaction commits and the tag lookup finds the fragment,
     * then waits until its Dialog exists. The tag must match the one the activity shows the dialog
     * with.
     */
    private static DialogFragment dialog(DeviceDetailActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        await(() -> f.getDialog() != null);
        return f;
    }

    /**
     * Reads a TextView's current text by id, for the form's value rows.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
