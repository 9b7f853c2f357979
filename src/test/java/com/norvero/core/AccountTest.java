package com.norvero.core;

import android.content.Intent;
import android.widget.EditText;

import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.norvero.R;
import com.norvero.activity.LoginActivity;
import com.norvero.activity.PhoneBindingActivity;
import com.norvero.activity.PwdResetActivity;
import com.norvero.activity.UnBindActivity;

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
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String hash() {
        return backend.server.data().find("users", "userId", "u1001").get("passwordHash").getAsString();
    }

    @Test
    public void thePasswordChangesWhenTheOldOneIsRightAndTheUserSignsInAgain() {
        PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class).setup().get();
        reset.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.oldPass, "123456");
        type(reset, R.id.newPass, "abc12345");
        type(reset, R.id.reNewPass, "abc12399");
        reset.findViewById(R.id.btn_title_right).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.oldPass, "654321");
        type(reset, R.id.reNewPass, "abc12345");
        reset.findViewById(R.id.btn_title_right).performClick();
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CommonUtils.md5("123456", true), hash());

        type(reset, R.id.oldPass, "123456");
        reset.findViewById(R.id.btn_title_right).performClick();
        await(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(CommonUtils.md5("abc12345", true), hash());
        Intent login = Core.started(reset, LoginActivity.class);
        assertEquals("P1001", login.getStringExtra("user"));
        assertFalse(CUser.hasLogin());
    }

    /**
     * Unbinding takes the SMS code sent to the bound phone. Binding a new phone stops at the form:
     * its phone check (CommonUtils.isValidFormat) matches a pattern the source hides (""), which no
     * number passes here.
     */
    @Test
    public void theBoundPhoneIsUnboundWithItsCodeWhileANewPhoneIsRefusedByTheForm() {
        UnBindActivity unbind = Robolectric.buildActivity(UnBindActivity.class,
                new Intent().putExtra("judge", 1).putExtra("phone", "13800000001")).setup().get();
        android.view.View page = unbind.getWindow().getDecorView();
        assertEquals("解除绑定", Core.text(page, R.id.tv_title));
        assertEquals("138****0001", Core.text(page, R.id.phoneNum));
        unbind.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        unbind.findViewById(R.id.send).performClick();
        await(() -> backend.server.data().find("core_sms_codes", "phoneId", "13800000001") != null);
        String code = backend.server.data().find("core_sms_codes", "phoneId", "13800000001").get("code").getAsString();

        type(unbind, R.id.VCode, code.equals("000000") ? "111111" : "000000");
        unbind.findViewById(R.id.btn_title_right).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(unbind, R.id.VCode, code);
        unbind.findViewById(R.id.btn_title_right).performClick();
        await(unbind::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.server.data().find("users", "userId", "u1001").has("phoneId"));
        assertEquals(null, CUser.getCurrentUser().phoneId);
        Intent next = Core.started(unbind, PhoneBindingActivity.class);
        assertEquals(2, next.getIntExtra("judge", 0));

        PhoneBindingActivity bind = Robolectric.buildActivity(PhoneBindingActivity.class, next).setup().get();
        assertEquals("绑定新手机", Core.text(bind.getWindow().getDecorView(), R.id.tv_title));
        bind.findViewById(R.id.send).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phoneNum, "13800009999");
        bind.findViewById(R.id.send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> true);
        assertEquals(0, backend.server.data().table("core_sms_codes").size());
    }
}
