/*
 * Robolectric tests of the bean recharge screen, run against a local Backend signed in as one
 * user. Each test opens RechargeListActivity and waits for its three-row product list. It then
 * presses a row's buy button through buy and checks the toast and the orders table the backend
 * holds. PayTask's canned answer is set inside a test and reset to null in tearDown, so one test's
 * answer never carries into the next.
 */
package com.norvero.homeworkhelper;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvero.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** Job 8: bean packages listed, an order made on the backend and Alipay started with it. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * A fresh backend for each test; setUp signs it in before any activity is built, because both
     * the list and the order go through it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u7002");
    }

    @After
    public void tearDown() {
        PayTask.setAnswerForTest(null);
        backend.stop();
    }

    /**
     * Waits until the adapter holds all three products, because the list loads asynchronously and
     * asking for a missing row would fail. Then builds that row's view fresh and clicks its buy
     * button.
     */
    static void buy(RechargeListActivity recharge, int row) {
        ListView list = recharge.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 3);
        View product = list.getAdapter().getView(row, null, list);
        product.findViewById(R.id.btn_buy).performClick();
    }

    @Test
    public void buyingMakesAnOrderAndShowsTheUnpaidAnswer() {
        RechargeListActivity recharge = Robolectric.buildActivity(RechargeListActivity.class).setup().get();
        assertEquals("充值豆子", ((TextView) recharge.findViewById(R.id.tv_title)).getText().toString());
        ListView list = recharge.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 3);
        // Row 1 is the row bought below, so this label ties to the order's product id hb02.
        assertEquals("60豆 ￥5.00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_content)).getText().toString());

        buy(recharge, 1);
        // The toast shows the pay step has answered, so the orders table is read only after it.
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = backend.server.data().table("hh_orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("u7002", order.get("userId").getAsString());
        assertEquals("hb02", order.get("dousbuyId").getAsString());
        assertEquals("WAIT_BUYER_PAY", order.get("status").getAsString());

        // Unpaid: leaving reports no purchase.
        recharge.findViewById(R.id.btn_title_left).performClick();
        assertEquals(true, recharge.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recharge).getResultCode());
    }

    @Test
    public void aPaymentStillBeingConfirmedIsSaidSo() {
        // The canned answer carries resultStatus 8000; with it the screen shows its
        // still-confirming toast, and the order is still made.
        PayTask.setAnswerForTest("resultStatus={8000};memo={};result={}");
        RechargeListActivity recharge = Robolectric.buildActivity(RechargeListActivity.class).setup().get();
        buy(recharge, 0);
        await(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.server.data().table("hh_orders").size());
    }
}
