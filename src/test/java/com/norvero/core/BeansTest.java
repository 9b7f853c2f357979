package com.norvero.core;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvero.R;
import com.norvero.activity.BeanRechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
        PayTask.setAnswerForTest(null);
    }

    @Test
    public void anOptionIsOrderedOnTheServerAndTheUnpaidAnswerIsShown() {
        BeanRechargeActivity beans = Robolectric.buildActivity(BeanRechargeActivity.class).setup().get();
        ListView list = (ListView) beans.findViewById(R.id.list_view);
        await(() -> Core.rows(list).size() == 3);
        assertEquals(Arrays.asList("10 学豆", "55 学豆", "120 学豆"), Core.texts(list, R.id.tv_dous));
        assertEquals("¥5.00", Core.texts(list, R.id.tv_money).get(1));

        list.performItemClick(null, 1, 1);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = backend.server.data().table("core_orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("db02", order.get("dousbuyId").getAsString());
        assertEquals("u1001", order.get("userId").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(0, shadowOf(beans).getResultCode());
    }

    @Test
    public void aPaymentStillBeingConfirmedIsSaidSo() {
        PayTask.setAnswerForTest("resultStatus={8000};memo={};result={}");
        BeanRechargeActivity beans = Robolectric.buildActivity(BeanRechargeActivity.class).setup().get();
        ListView list = (ListView) beans.findViewById(R.id.list_view);
        await(() -> Core.rows(list).size() == 3);
        list.performItemClick(null, 0, 0);
        await(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
