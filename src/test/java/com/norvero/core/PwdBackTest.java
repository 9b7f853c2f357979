package com.norvero.core;

import android.widget.Button;
import android.widget.EditText;

import com.common.util.CommonUtils;
import com.google.gson.JsonObject;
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
import static org.junit.Assert.assertTrue;
import static testsupport.Backend.await;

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

    private String smsCode(String phone) {
        JsonObject row = backend.server.data().find("core_sms_codes", "phoneId", phone);
        return row == null ? null : row.get("code").getAsString();
    }

    private static void type(PwdBackActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aCodeSentToTheBoundPhoneLetsTheUserSetANewPassword() {
        PwdBackActivity screen = Robolectric.buildActivity(PwdBackActivity.class).setup().get();
        type(screen, R.id.phoneNum, "13800000001");
        Button send = (Button) screen.findViewById(R.id.send);
        send.performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isClickable());
        String code = smsCode("13800000001");

        type(screen, R.id.vCode, "000000".equals(code) ? "111111" : "000000");
        type(screen, R.id.password, "newpass1");
        type(screen, R.id.rePassword, "newpass1");
        screen.findViewById(R.id.btn_title_right).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        type(screen, R.id.vCode, code);
        screen.findViewById(R.id.btn_title_right).performClick();
        await(screen::isFinishing);
        assertEquals(CommonUtils.md5("newpass1", true),
                backend.server.data().find("users", "userId", "u1001").get("passwordHash").getAsString());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        PwdBackActivity screen = Robolectric.buildActivity(PwdBackActivity.class).setup().get();
        screen.findViewById(R.id.send).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.phoneNum, "1380000");
        screen.findViewById(R.id.send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.phoneNum, "13800000001");
        type(screen, R.id.password, "123456");
        type(screen, R.id.rePassword, "123456");
        screen.findViewById(R.id.btn_title_right).performClick();
        assertEquals("新密码不能为默认密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.password, "abcdef1");
        type(screen, R.id.rePassword, "abcdef2");
        screen.findViewById(R.id.btn_title_right).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.rePassword, "abcdef1");
        screen.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        await(() -> true);
        assertTrue(backend.server.data().table("core_sms_codes").size() == 0);
    }
}
