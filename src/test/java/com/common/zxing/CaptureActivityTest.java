package com.common.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.R;
import com.common.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** Job: scan a QR code with CaptureActivity and hand its text back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    // The robolectric camera's default preview: 640x480, NV21.
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    // What InputDeviceNoActivity expects: a header, the device number, the verify code.
    private static final String TEXT = "NV-CAMERA\nC12345678\nABCDEF";

    private CaptureActivity activity;
    private ShadowCamera camera;

    @Before
    public void openScanner() {
        activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The preview surface comes up: the activity starts the preview on the opened camera.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        // The activity starts the preview from surfaceCreated, so the callbacks are invoked here
        // by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads the activity's private field "camera" by name; renaming that field breaks this.
        camera = shadowOf((Camera) ReflectionHelpers.getField(activity, "camera"));
        assertTrue(camera.isPreviewing());
    }

    @Test
    public void qrCodeInPreviewFrameReturnsItsText() throws Exception {
        camera.invokePreviewCallback(nv21Frame(TEXT));
        // 5000 ms is only an upper bound; the wait returns as soon as the screen finishes.
        waitForFinish(5000);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // the callers read data.getExtras().getString("result")
        assertEquals(TEXT, shadow.getResultIntent().getExtras().getString("result"));
    }

    @Test
    public void frameWithoutCodeKeepsScanning() throws Exception {
        camera.invokePreviewCallback(nv21Frame(null));
        // No code is present, so the full 1000 ms passes without the screen finishing.
        waitForFinish(1000);
        assertFalse(activity.isFinishing());

        // the next frame, which holds a code, is still decoded
        camera.invokePreviewCallback(nv21Frame(TEXT));
        waitForFinish(5000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getStringExtra reads the same extra as getExtras().getString.
        assertEquals(TEXT, shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /** A grey NV21 frame, with the QR code of text drawn in its middle when text is not null. */
    private static byte[] nv21Frame(String text) throws Exception {
        // NV21 is a full Y plane followed by interleaved VU at half size: 640*480*3/2 = 460800
        // bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // 128 gives mid-grey luma and neutral chroma.
        java.util.Arrays.fill(frame, (byte) 128);
        if (text != null) {
            // 360 px fits in the 480 px height with a 60 px margin above and below.
            int size = 360;
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // left = (640 - 360) / 2 = 140 and top = (480 - 360) / 2 = 60.
            int left = (WIDTH - size) / 2;
            int top = (HEIGHT - size) / 2;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Only the Y plane is written: set modules become black (0) and the rest white
                    // (255).
                    frame[(top + y) * WIDTH + left + x] = (byte) (matrix.get(x, y) ? 0 : 255);
                }
            }
        }
        return frame;
    }

    /** Decoding runs on a background thread: run the main looper until the screen finishes. */
    private void waitForFinish(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Ends on finish or on timeout without throwing; the assertions that follow decide the
        // outcome.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping gives the decode thread time to post its result to the main looper.
            Thread.sleep(20);
        }
    }
}
