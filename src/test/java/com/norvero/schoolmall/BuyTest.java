/*
 * Follows a purchase from a product page to an unpaid order. ProductDetailActivity loads a product
 * by product_id and offers to call the seller. Buying opens OrderConfirmActivity, where the
 * quantity, address and message are set. Placing the order writes a row to mall_orders and opens
 * OrderDetailActivity, where the payment fails and the order stays as it was. Further tests cover
 * the refusal without an address and an unknown product.
 */
package com.norvero.schoolmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clears any answer given to PayTask, so none carries over into the next test.
        PayTask.setAnswerForTest(null);
    }

    private JsonArray orders() {
        return backend.server.data().table("mall_orders");
    }

    @Test
    public void aProductIsBoughtForAnotherAddressAndTheUnpaidAnswerLeavesTheOrderUnpaid() {
        Intent detailIntent = new Intent().putExtra("product_id", "p2");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, detailIntent).setup().get();
        // The page is filled asynchronously: waiting for the title means the whole product has
        // arrived.
        await(() -> Mall.text(detail.getWindow().getDecorView(), R.id.tv_product_title).equals("小学生字典 彩图版"));
        View page = detail.getWindow().getDecorView();
        // The discount price and the list price are shown separately.
        assertEquals("¥36.50", Mall.text(page, R.id.tv_discount_price));
        assertEquals("¥45.00", Mall.text(page, R.id.tv_price));
        assertEquals("彩色插图，收字一万余个。", Mall.text(page, R.id.tv_product_description));
        // Contacting the seller offers a call to the product's phone, which opens the dialer.
        detail.findViewById(R.id.btn_contact_seller).performClick();
        // Idling commits the choice dialog so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tag"))
                .getDialog().findViewById(com.common.R.id.list_view);
        assertEquals("拨打 01088880002", Mall.text(choices.getAdapter().getView(0, null, choices), com.common.R.id.tv_item_name));
        // The first choice is the call, which starts the dialer with a tel: URI.
        choices.performItemClick(null, 0, 0);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01088880002", dial.getDataString());

        detail.findViewById(R.id.btn_buy).performClick();
        Intent confirmIntent = Mall.started(detail, OrderConfirmActivity.class);

        // The default address comes first; three copies make 109.50.
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, confirmIntent).setup().get();
        View form = confirm.getWindow().getDecorView();
        // The default address is loaded on its own when the screen opens.
        await(() -> Mall.text(form, R.id.tv_consignees).equals("收货人：林芳"));
        assertEquals("北京市北京市海淀区中关村大街1号", Mall.text(form, R.id.tv_address));
        // The quantity starts at 1: three pluses and one minus give 3, and 3 × 36.50 = 109.50.
        confirm.findViewById(R.id.btn_plus).performClick();
        confirm.findViewById(R.id.btn_plus).performClick();
        confirm.findViewById(R.id.btn_plus).performClick();
        confirm.findViewById(R.id.btn_minus).performClick();
        assertEquals("3", Mall.text(form, R.id.tv_amount_dynamic));
        assertEquals("¥109.50", Mall.text(form, R.id.tv_total_fee));

        // Another address is picked in the address list.
        confirm.findViewById(R.id.layout_address).performClick();
        Intent pickIntent = Mall.started(confirm, AddressManageActivity.class);
        // Operation type 0 opens the list for picking, so a row click returns a result instead of
        // opening the edit screen.
        assertEquals(0, pickIntent.getIntExtra("operation_type", -1));
        AddressManageActivity pick = Robolectric.buildActivity(AddressManageActivity.class, pickIntent).setup().get();
        ListView list = Mall.list(pick.getWindow().getDecorView());
        await(() -> Mall.rows(list).size() == 4);
        // headers + 1 is the second row, the Guangzhou address.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(confirm).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("广东省广州市天河区体育西路8号", Mall.text(form, R.id.tv_address));

        ((EditText) confirm.findViewById(R.id.et_leave_word)).setText("周末送货");
        confirm.findViewById(R.id.btn_buy).performClick();
        // The order is placed asynchronously; the order page opens only after the server answers.
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent orderIntent = Mall.started(confirm, OrderDetailActivity.class);
        // The last row of the table is the order just placed.
        JsonObject order = orders().get(orders().size() - 1).getAsJsonObject();
        assertEquals(orderIntent.getStringExtra("order_id"), order.get("orderId").getAsString());
        assertEquals(3, order.get("num").getAsInt());
        // The amount is 3 × 36.5 = 109.5, with no shipping added.
        assertEquals(109.5, order.get("amount").getAsDouble(), 0.001);
        // The province comes from the address picked, not from the default.
        assertEquals("广东省", order.get("province").getAsString());
        assertEquals("周末送货", order.get("msg").getAsString());

        // The order page offers payment; the payment is not made, and the order stays unpaid.
        OrderDetailActivity orderPage = Robolectric.buildActivity(OrderDetailActivity.class, orderIntent).setup().get();
        View shown = orderPage.getWindow().getDecorView();
        await(() -> Mall.text(shown, R.id.tv_hint_status).equals("待付款"));
        assertEquals("¥109.50", Mall.text(shown, R.id.tv_total_fee));
        assertEquals(View.VISIBLE, orderPage.findViewById(R.id.btn_pay_now).getVisibility());
        orderPage.findViewById(R.id.btn_pay_now).performClick();
        // The payment answer is a failure, so the toast appears and the stored status stays at
        // "01".
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("01", order.get("orderStatus").getAsString());
        assertEquals("待付款", Mall.text(shown, R.id.tv_hint_status));
        assertEquals(View.VISIBLE, orderPage.findViewById(R.id.btn_pay_now).getVisibility());
    }

    @Test
    public void withoutAnAddressTheOrderIsRefusedOnThePhoneAndNothingIsPlaced() {
        // Empties the address table before any screen opens, so the confirm screen finds no
        // address.
        backend.server.data().table("mall_addresses").getAsJsonArray().asList().clear();
        // The order count is noted, to show later that nothing was added.
        int before = orders().size();
        Intent detailIntent = new Intent().putExtra("product_id", "p1");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, detailIntent).setup().get();
        await(() -> Mall.text(detail.getWindow().getDecorView(), R.id.tv_product_title).equals("晨光中性笔 12支装"));
        detail.findViewById(R.id.btn_buy).performClick();
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                Mall.started(detail, OrderConfirmActivity.class)).setup().get();
        // The loading dialog closes once the address request has returned.
        await(() -> !confirm.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_hint_add_address).getVisibility());
        confirm.findViewById(R.id.btn_buy).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the phone, and no order reaches the table.
        assertEquals(before, orders().size());
        // With no address yet, the address line opens the add screen instead of the list.
        confirm.findViewById(R.id.layout_address).performClick();
        // Mall.started asserts that the add screen, not the address list, was started.
        Mall.started(confirm, AddressAddActivity.class);
    }

    @Test
    public void aProductTheShopNoLongerHasShowsTheServersReason() {
        // The id matches no product, so the server's reason appears as a toast.
        Intent detailIntent = new Intent().putExtra("product_id", "p404");
        Robolectric.buildActivity(ProductDetailActivity.class, detailIntent).setup();
        await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
