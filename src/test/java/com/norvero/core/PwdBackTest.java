package com.norvero.core;

import android.widget.EditText;

import com.norvero.R;
import com.norvero.activity.PwdBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The forgotten password form. Its phone check (CommonUtils.isValidFormat) matches a pattern the
 * source hides (""), so no phone number passes it here: the form refuses before any code is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PwdBackTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void type(PwdBackActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theFormRefusesAnEmptyOrUnacceptedPhoneAndSendsNothing() {
        PwdBackActivity screen = Robolectric.buildActivity(PwdBackActivity.class).setup().get();
        screen.findViewById(R.id.send).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.phoneNum, "13800000001");
        screen.findViewById(R.id.send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.vCode, "123456");
        type(screen, R.id.password, "newpass1");
        type(screen, R.id.rePassword, "newpass1");
        screen.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> true);
        assertEquals(0, backend.server.data().table("core_sms_codes").size());
        assertFalse(screen.isFinishing());
    }
}
