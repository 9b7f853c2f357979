/*
 * Walks the mall navigation: the entry screen opens My Mall, My Mall leads to the address list and
 * the order list, and the order list's title button leads to the addresses as well. The address
 * screens are only checked as started intents and are never built; each test runs against a fresh
 * backend with u1001 signed in.
 */
package com.norvero.schoolmall;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyMallTest {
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

    @Test
    public void myMallLeadsToOrdersAndAddresses() {
        MallEntryActivity home = Robolectric.buildActivity(MallEntryActivity.class).setup().get();
        home.findViewById(R.id.btn_my_mall).performClick();
        // My Mall is built from the very intent that the entry screen started.
        MyMallActivity mine = Robolectric.buildActivity(MyMallActivity.class, Mall.started(home, MyMallActivity.class)).setup().get();
        View page = mine.getWindow().getDecorView();
        assertEquals("我的商城", Mall.text(page, R.id.tv_title));
        mine.findViewById(R.id.tv_address_manage).performClick();
        // Only the target of the started intent is checked.
        Mall.started(mine, AddressManageActivity.class);
        mine.findViewById(R.id.tv_my_order).performClick();
        // The order list is built from the intent My Mall started, so that its title button can be
        // clicked next.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, Mall.started(mine, MyOrderActivity.class)).setup().get();
        assertEquals("我的订单", Mall.text(orders.getWindow().getDecorView(), R.id.tv_title));
        // The order list's own title button leads to the addresses as well.
        assertEquals("收货地址", Mall.text(orders.getWindow().getDecorView(), R.id.btn_title_right));
        orders.findViewById(R.id.btn_title_right).performClick();
        // Mall.started fails unless the title button started the address list.
        Mall.started(orders, AddressManageActivity.class);
    }
}
