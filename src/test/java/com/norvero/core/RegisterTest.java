package com.norvero.core;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.common.wheel.WheelView;
import com.norvero.R;
import com.norvero.activity.LoginActivity;
import com.norvero.activity.SignInActivity;
import com.norvero.fragment.RegisterFragment;
import com.norvero.fragment.SelectIdentityFragment;
import com.norvero.fragment.VerifyInviteCodeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/**
 * Registration as far as it goes here: the form's phone check (CommonUtils.isValidFormat) matches
 * a pattern the source hides (""), so no phone number, and no invite code (checked the same way),
 * passes it; the flow stops there with the form's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Fragment current(SignInActivity signIn) {
        shadowOf(Looper.getMainLooper()).idle();
        return signIn.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aNewStudentChoosesIdentityAndAreaAndTheFormChecksEachField() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent intent = Core.started(login, SignInActivity.class);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        assertTrue(current(signIn) instanceof SelectIdentityFragment);

        current(signIn).getView().findViewById(R.id.iv_student).performClick();
        Fragment register = current(signIn);
        assertTrue(register instanceof RegisterFragment);
        View form = register.getView();
        View next = form.findViewById(R.id.btn_title_right);
        next.performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_select_province).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment areas = (DialogFragment) register.getChildFragmentManager().findFragmentByTag("tag");
        WheelView wheel = (WheelView) areas.getDialog().findViewById(R.id.wv_province);
        // Once the provinces arrived the wheel turns to the second one.
        await(() -> {
            wheel.setCurrentItem(1);
            return wheel.getCurrentItem() == 1;
        });
        areas.getDialog().findViewById(R.id.ok).performClick();
        assertEquals("广东省", Core.text(form, R.id.tv_select_province));

        next.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("刘洋");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800007777");
        next.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.btn_fetch_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // Back to the identities: a teacher is asked for an invite code first.
        signIn.onBackPressed();
        current(signIn).getView().findViewById(R.id.iv_teacher).performClick();
        Fragment invite = current(signIn);
        assertTrue(invite instanceof VerifyInviteCodeFragment);
        ((EditText) invite.getView().findViewById(R.id.et_invite_code)).setText("13900005001");
        invite.getView().findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> true);
        assertEquals(0, backend.server.data().table("core_sms_codes").size());
    }
}
