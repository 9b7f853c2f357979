package com.norvero.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.norvero.R;
import com.norvero.activity.BeanRechargeActivity;
import com.norvero.activity.MainEntryActivity;
import com.norvero.activity.PersonalInfoActivity;
import com.norvero.activity.PwdResetActivity;
import com.norvero.activity.SystemSetActivity;
import com.norvero.activity.UnBindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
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
    public void theStudentsInfoIsShownAndEachEntryOpensItsScreen() {
        MainEntryActivity main = Tabs.open(backend, "u1001");
        View page = Tabs.show(main, "tag_mine").getView();
        assertEquals("Lin Fang", Core.text(page, R.id.tv_user_name));
        assertEquals("P1001", Core.text(page, R.id.tv_user_id));
        assertEquals("120", Core.text(page, R.id.tv_ji_fen));
        assertEquals("138****0001", Core.text(page, R.id.tv_phone));

        page.findViewById(R.id.layout_personal_info).performClick();
        Core.started(main, PersonalInfoActivity.class);
        page.findViewById(R.id.tv_personal_main_page).performClick();
        assertEquals("u1001", Core.started(main, "com.norvero.schoolshow.PersonalShowListActivity").getStringExtra("user_id"));
        page.findViewById(R.id.tv_my_task).performClick();
        assertTrue(Core.started(main, "com.norvero.assist.TaskListActivity").getBooleanExtra("mine_task", false));
        page.findViewById(R.id.layout_ji_fen).performClick();
        Core.started(main, "com.norvero.assist.MyPointActivity");
        page.findViewById(R.id.tv_change_password).performClick();
        Core.started(main, PwdResetActivity.class);
        page.findViewById(R.id.tv_setting).performClick();
        Core.started(main, SystemSetActivity.class);

        // A bound phone is changed through unbinding it first.
        page.findViewById(R.id.layout_phone_binding).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment choice = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        ListView items = (ListView) choice.getDialog().findViewById(R.id.list_view);
        items.performItemClick(null, 0, 0);
        Intent unbind = Core.started(main, UnBindActivity.class);
        assertEquals("13800000001", unbind.getStringExtra("phone"));

        // A student's beans are recharged; back from recharging, the count is read again from the server.
        page.findViewById(R.id.layout_dous).performClick();
        Intent recharge = Core.started(main, BeanRechargeActivity.class);
        backend.server.data().find("users", "userId", "u1001").addProperty("dous", "85");
        backend.server.data().find("users", "userId", "u1001").addProperty("frozenDous", "5");
        shadowOf(main).receiveResult(recharge, Activity.RESULT_OK, null);
        await(() -> Core.text(page, R.id.tv_dous).equals("85（冻结 5）"));
    }

    @Test
    public void aTeachersBeanEntryOpensThePointsPage() {
        MainEntryActivity main = Tabs.open(backend, "u1003");
        View page = Tabs.show(main, "tag_mine").getView();
        assertEquals("", Core.text(page, R.id.tv_phone));
        page.findViewById(R.id.layout_dous).performClick();
        Core.started(main, "com.norvero.assist.MyPointActivity");
    }
}
