package com.norvero.core;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.google.gson.JsonObject;
import com.norvero.R;
import com.norvero.activity.LoginActivity;
import com.norvero.activity.LoginPwdResetActivity;
import com.norvero.activity.MainEntryActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.name)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void theRightPasswordSignsInAndTheAccountIsRememberedWhileAWrongOneIsRefused() {
        LoginActivity wrong = login("u1001", "654321");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(CUser.hasLogin());

        LoginActivity right = login("u1001", "123456");
        await(() -> shadowOf(right).peekNextStartedActivity() != null);
        Intent main = Core.started(right, MainEntryActivity.class);
        assertTrue(main.getBooleanExtra("sign_in", false));
        assertEquals("Lin Fang", CUser.getCurrentUser().name);

        // After a logout the login screen offers the last account.
        CUser.clear();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("u1001", Core.text(again.getWindow().getDecorView(), R.id.name));
        again.findViewById(R.id.forget).performClick();
        Core.started(again, PwdBackActivity.class);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequestAndUntickingTheAgreementDisablesLogin() {
        LoginActivity login = login("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login("u1001", "  ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        await(() -> true);
        assertFalse(CUser.hasLogin());

        CheckBox agree = (CheckBox) login.findViewById(R.id.agree);
        Button button = (Button) login.findViewById(R.id.login);
        assertTrue(agree.isChecked() && button.isClickable());
        agree.performClick();
        assertFalse(button.isClickable());
        agree.performClick();
        assertTrue(button.isClickable());
    }

    @Test
    public void aFirstLoginMustChangeThePasswordWhichMayNotStayTheDefault() {
        LoginActivity login = login("P1002", "123456");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent resetIntent = Core.started(login, LoginPwdResetActivity.class);

        LoginPwdResetActivity reset = Robolectric.buildActivity(LoginPwdResetActivity.class, resetIntent).setup().get();
        EditText pwd = (EditText) reset.findViewById(R.id.password);
        EditText re = (EditText) reset.findViewById(R.id.rePassword);
        android.view.View submit = reset.findViewById(R.id.btn_title_right);
        pwd.setText("123456");
        re.setText("123456");
        submit.performClick();
        assertEquals("新密码不能为默认密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("abc12345");
        re.setText("abc12346");
        submit.performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        re.setText("abc12345");
        submit.performClick();
        await(() -> shadowOf(reset).peekNextStartedActivity() != null);
        Core.started(reset, MainEntryActivity.class);
        JsonObject user = backend.server.data().find("users", "userId", "u1002");
        assertEquals(CommonUtils.md5("abc12345", true), user.get("passwordHash").getAsString());
        assertEquals("1", user.get("modifyPasswd").getAsString());
    }
}
