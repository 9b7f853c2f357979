/*
 * Drives the first-run and sign-in screens under Robolectric, against the backend that
 * CoreTestCase supplies in its inherited backend field. SplashActivity routes to the guide, then
 * to login, then to the main screen as stored state changes. The login form checks its fields
 * locally, refuses a wrong password and forces a first-time user to replace the default password.
 * The password recovery and registration forms stop at the phone check. Background answers are
 * waited on with await, and pending main-thread work is run by idling the main looper.
 */
package com.norvero.core;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.common.wheel.WheelView;
import com.google.gson.JsonObject;
import com.norvero.R;
import com.norvero.activity.GuideActivity;
import com.norvero.activity.LoginActivity;
import com.norvero.activity.LoginPwdResetActivity;
import com.norvero.activity.MainEntryActivity;
import com.norvero.activity.PwdBackActivity;
import com.norvero.activity.SignInActivity;
import com.norvero.activity.SplashActivity;
import com.norvero.fragment.GuideFragment;
import com.norvero.fragment.RegisterFragment;
import com.norvero.fragment.SelectIdentityFragment;
import com.norvero.fragment.VerifyInviteCodeFragment;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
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

/**
 * The start, sign-in, forgotten password and registration. The phone checks of the last two
 * (CommonUtils.isValidFormat) match a pattern the source hides (""): no number passes them here,
 * so those forms stop with their own message before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends CoreTestCase {

    /**
     * Builds a fresh splash each call and runs its queued main-looper work so it can decide and
     * finish. Returns the intent it started. getNextStartedActivity removes that intent, so a
     * second call needs a new splash, which is why this helper builds one every time.
     */
    private Intent splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theFirstStartShowsTheGuideWhoseLastPageLeadsToLoginAndLaterStartsSkipIt() {
        // Nothing has been stored yet, so the first start goes to the guide.
        Intent guideIntent = splash();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // Three pages, indexed 0 to 2, so setCurrentItem(2) shows the last one.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last page offers the way in.
        List<Integer> buttons = new ArrayList<>();
        View enter = null;
        // Only fragments whose views exist are inspected. ViewPager keeps one neighbour on each
        // side by default, so on page 2 at least pages 1 and 2 are built, which the size check
        // below relies on.
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuideFragment && f.getView() != null) {
                View button = f.getView().findViewById(R.id.btn_into_now);
                buttons.add(button.getVisibility());
                if (button.getVisibility() == View.VISIBLE) {
                    enter = button;
                }
            }
        }
        // Exactly one built page shows the button, and the check at 554 shows it was compared
        // against at least one hidden button. That also guarantees enter is not null on the next
        // lines.
        assertEquals(1, buttons.stream().filter(v -> v == View.VISIBLE).count());
        assertTrue(buttons.size() >= 2);
        enter.performClick();
        Core.started(guide, LoginActivity.class);

        // The guide was seen: the next start goes straight to login, and to the main screen once signed in.
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
        // With a signed-in user stored, the same splash opens the main screen instead.
        backend.signIn("u1001");
        assertEquals(MainEntryActivity.class.getName(), splash().getComponent().getClassName());
    }


    /**
     * Fills both fields and clicks login, then returns at once without waiting. Callers wait for
     * the server's answer themselves, or check local refusals right after the click.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.name)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void theRightPasswordSignsInAndTheAccountIsRememberedWhileAWrongOneIsRefused() {
        // 654321 is refused. No screen is started and no session is stored.
        LoginActivity wrong = login("u1001", "654321");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(CUser.hasLogin());

        LoginActivity right = login("u1001", "123456");
        // peekNextStartedActivity leaves the intent in place, so Core.started can still read it
        // afterwards.
        await(() -> shadowOf(right).peekNextStartedActivity() != null);
        Intent main = Core.started(right, MainEntryActivity.class);
        // The main screen is told it was reached through sign-in by the sign_in extra.
        assertTrue(main.getBooleanExtra("sign_in", false));
        assertEquals("Lin Fang", CUser.getCurrentUser().name);

        // After a logout the login screen offers the last account.
        CUser.clear();
        // After CUser.clear the login screen prefills the name field with u1001, the last account
        // that signed in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("u1001", Core.text(again.getWindow().getDecorView(), R.id.name));
        again.findViewById(R.id.forget).performClick();
        Core.started(again, PwdBackActivity.class);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequestAndUntickingTheAgreementDisablesLogin() {
        // The toast is checked right after the click, with no await. The empty account is refused
        // on the main thread before any request.
        LoginActivity login = login("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // A password of two spaces counts as empty.
        login("u1001", "  ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Lets pending work run before the session check, so a request that had slipped out would
        // have had time to sign in.
        await(() -> true);
        assertFalse(CUser.hasLogin());

        // Reuses the first login screen. Unticking the agreement makes the button unclickable, and
        // ticking it again restores it.
        CheckBox agree = (CheckBox) login.findViewById(R.id.agree);
        Button button = (Button) login.findViewById(R.id.login);
        assertTrue(agree.isChecked() && button.isClickable());
        agree.performClick();
        assertFalse(button.isClickable());
        agree.performClick();
        assertTrue(button.isClickable());
    }

    /** Records the address of each request as the HTTP stack hands it to the cookie handler. */
    private static List<String> recordAddresses() {
        // A thread-safe list, because requests add to it from background threads while the test
        // thread reads it.
        List<String> addresses = new CopyOnWriteArrayList<>();
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                // The HTTP stack asks the default CookieHandler for cookies with each request's
                // URI, so every address passes through here.
                addresses.add(uri.toString());
                // Returns no cookies, so requests go out without Cookie headers.
                return Collections.emptyMap();
            }

            // Ignores cookies from responses, so nothing is stored while recording.
            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        return addresses;
    }

    @Test
    public void aFirstLoginMustChangeThePasswordWhichMayNotStayTheDefault() {
        // Installed before the first click so the login request is recorded too.
        List<String> addresses = recordAddresses();
        LoginActivity login = login("P1002", "123456");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent resetIntent = Core.started(login, LoginPwdResetActivity.class);

        LoginPwdResetActivity reset = Robolectric.buildActivity(LoginPwdResetActivity.class, resetIntent).setup().get();
        EditText pwd = (EditText) reset.findViewById(R.id.password);
        EditText re = (EditText) reset.findViewById(R.id.rePassword);
        android.view.View submit = reset.findViewById(R.id.btn_title_right);
        // The default 123456 is refused even when both fields match.
        pwd.setText("123456");
        re.setText("123456");
        submit.performClick();
        assertEquals("新密码不能为默认密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("abc12345");
        // abc12345 against abc12346: the mismatch is caught before sending.
        re.setText("abc12346");
        submit.performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        re.setText("abc12345");
        submit.performClick();
        await(() -> shadowOf(reset).peekNextStartedActivity() != null);
        Core.started(reset, MainEntryActivity.class);
        JsonObject user = backend.server.data().find("users", "userId", "u1002");
        // The backend stores the md5 of the new password (as CommonUtils.md5 with true computes
        // it), and modifyPasswd becomes 1.
        assertEquals(CommonUtils.md5("abc12345", true), user.get("passwordHash").getAsString());
        assertEquals("1", user.get("modifyPasswd").getAsString());

        // The password hashes go in the request bodies, never in an address that logs keep.
        CookieHandler.setDefault(null);
        // The two requests must have been recorded. Otherwise the loop below would pass over an
        // empty list without checking anything.
        assertTrue(addresses.stream().anyMatch(a -> a.contains("A1001")));
        assertTrue(addresses.stream().anyMatch(a -> a.contains("A0004")));
        for (String address : addresses) {
            // Neither the old nor the new password's hash may appear in any recorded address.
            assertFalse(address, address.contains(CommonUtils.md5("123456", true))
                    || address.contains(CommonUtils.md5("abc12345", true)));
        }
    }


    private static void type(PwdBackActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theFormRefusesAnEmptyOrUnacceptedPhoneAndSendsNothing() {
        PwdBackActivity screen = Robolectric.buildActivity(PwdBackActivity.class).setup().get();
        screen.findViewById(R.id.send).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A well-formed number still gets the format message, because the check rejects every
        // number.
        type(screen, R.id.phoneNum, "13800000001");
        screen.findViewById(R.id.send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.vCode, "123456");
        type(screen, R.id.password, "newpass1");
        type(screen, R.id.rePassword, "newpass1");
        // Submitting the full form stops at the same phone check.
        screen.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> true);
        // An empty core_sms_codes table shows that no code was issued.
        assertEquals(0, backend.server.data().table("core_sms_codes").size());
        assertFalse(screen.isFinishing());
    }


    /**
     * Fragment transactions commit on the main looper, so idling first makes the container hold
     * the fragment just shown.
     */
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
        // Registration starts with the identity choice.
        assertTrue(current(signIn) instanceof SelectIdentityFragment);

        current(signIn).getView().findViewById(R.id.iv_student).performClick();
        Fragment register = current(signIn);
        assertTrue(register instanceof RegisterFragment);
        View form = register.getView();
        View next = form.findViewById(R.id.btn_title_right);
        // An empty form is refused, with the area checked first.
        next.performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_select_province).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The area picker is a dialog fragment added to the register fragment's child manager
        // under the tag "tag".
        DialogFragment areas = (DialogFragment) register.getChildFragmentManager().findFragmentByTag("tag");
        WheelView wheel = (WheelView) areas.getDialog().findViewById(R.id.wv_province);
        // Once the provinces arrived the wheel turns to the second one.
        await(() -> {
            // The item is set inside the condition, so each check retries it. A set made before
            // the provinces load does not hold.
            wheel.setCurrentItem(1);
            return wheel.getCurrentItem() == 1;
        });
        areas.getDialog().findViewById(R.id.ok).performClick();
        // Index 1 is the second province, and after OK the form shows its name.
        assertEquals("广东省", Core.text(form, R.id.tv_select_province));

        next.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("刘洋");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800007777");
        // With a name and a phone typed, the submit reports the rejected phone with the same
        // message as an empty one. Fetching a code, below, uses the format message instead.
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
        // Neither form sent a request that created a code.
        assertEquals(0, backend.server.data().table("core_sms_codes").size());
    }
}
