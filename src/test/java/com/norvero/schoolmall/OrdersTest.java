/*
 * Tests the order screens: MyOrderActivity holds one MyOrderFragment tab per status argument, and
 * OrderDetailActivity shows a single order. The tests cover listing and paging, filtering by tab,
 * a failed payment, a cancel with a reason picked on the wheel of OrderCancelDialogFragment,
 * confirming receipt, the detail page with its timeline, a refund request, and paying an order
 * whose stored status was changed under the page. Rows in mall_orders are checked directly, and in
 * one test changed directly.
 */
package com.norvero.schoolmall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.common.wheel.WheelView;
import com.google.gson.JsonObject;
import com.norvero.schoolmall.fragment.MyOrderFragment;
import com.norvero.schoolmall.fragment.MyOrderFragmentReasons;
import com.norvero.schoolmall.fragment.OrderCancelDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u1001");
        // Drops the cancel reasons kept from an earlier test, so that waiting for loaded() really
        // waits for this test's load.
        MyOrderFragmentReasons.forget();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private JsonObject order(String id) {
        return backend.server.data().find("mall_orders", "orderId", id);
    }

    /**
     * The "all" tab is the one whose status argument is empty.
     */
    private static MyOrderFragment tab(MyOrderActivity activity, String status) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment && status.equals(f.getArguments().getString("status"))) {
                return (MyOrderFragment) f;
            }
        }
        throw new AssertionError("no tab " + status);
    }

    /** Chooses the reason at the given place of the reason wheel and confirms it. */
    private static void chooseReason(android.support.v4.app.FragmentManager fm, int index, String expected) {
        // Idling commits the reason dialog opened by the click, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        OrderCancelDialogFragment reasons = (OrderCancelDialogFragment) fm.findFragmentByTag("tag");
        WheelView wheel = reasons.getView().findViewById(R.id.wheel_view);
        wheel.setCurrentItem(index);
        // Checks that the wheel's current item, read back from the wheel, is the expected reason
        // in the dialog's data array.
        assertEquals(expected, reasons.getArguments().getStringArray("data")[wheel.getCurrentItem()]);
        reasons.getView().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void ordersAreListedByStatusCancelledWithAReasonAndReceiptConfirmed() {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        MyOrderFragment all = tab(activity, "");
        ListView list = Mall.list(all.getView());
        // The first page holds 4 orders.
        await(() -> Mall.rows(list).size() == 4);
        assertEquals(Arrays.asList("待付款", "待发货", "已发货", "已取消"), Mall.texts(list, R.id.tv_status_name));
        // The total is read from the second row.
        assertEquals("合计：¥206.40", Mall.text(Mall.rows(list).get(1), R.id.tv_total_price));
        // The next page adds one order, giving 5.
        all.onPullUpToRefresh(all.getView().findViewById(R.id.pull_refresh_list));
        await(() -> Mall.rows(list).size() == 5);

        // The unpaid tab holds only the unpaid order.
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView unpaid = Mall.list(tab(activity, "01").getView());
        await(() -> Mall.rows(unpaid).size() == 1);
        assertEquals("小学生字典 彩图版", Mall.text(Mall.rows(unpaid).get(0), R.id.tv_product_title));

        // Paying from the list: the payment is not made and the order stays unpaid.
        Mall.rows(list).get(0).findViewById(R.id.btn_pay_now).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("01", order("MO1005").get("orderStatus").getAsString());

        // Cancel the unpaid order with a reason.
        await(() -> MyOrderFragmentReasons.loaded());
        Mall.rows(list).get(0).findViewById(R.id.btn_cancel).performClick();
        // Index 1 on the wheel is the second reason.
        chooseReason(all.getChildFragmentManager(), 1, "信息填写错误，重新下单");
        // The stored status changes to "10", and after that the row shows the cancelled text.
        await(() -> order("MO1005").get("orderStatus").getAsString().equals("10"));
        await(() -> Mall.texts(list, R.id.tv_status_name).get(0).equals("已取消"));
        // Entry 1 of the timeline is the one the cancel added, and it holds the chosen reason as
        // its remark.
        JsonObject last = order("MO1005").getAsJsonArray("timelines").get(1).getAsJsonObject();
        assertEquals("信息填写错误，重新下单", last.get("remark").getAsString());

        // Confirm receipt of the shipped one: asked first, then done.
        Mall.rows(list).get(2).findViewById(R.id.btn_confirm_received).performClick();
        Dialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认已经收到货物了吗？", Mall.text(ask.getWindow().getDecorView(), R.id.dialog_content));
        // In this dialog the button with the negative id is the one that confirms; the stored
        // status then becomes "07" and the row shows completed.
        ask.findViewById(R.id.btn_negative).performClick();
        await(() -> order("MO1003").get("orderStatus").getAsString().equals("07"));
        await(() -> Mall.texts(list, R.id.tv_status_name).get(2).equals("已完成"));

        // A row opens the order's page: receiver, product, price, logistics and its timeline.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("MO1003", intent.getStringExtra("order_id"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View page = detail.getWindow().getDecorView();
        await(() -> Mall.text(page, R.id.tv_hint_status).equals("已完成"));
        assertEquals("收货人：林芳", Mall.text(page, R.id.tv_consignees));
        assertEquals("收货地址：北京市北京市海淀区中关村大街1号", Mall.text(page, R.id.tv_address));
        assertEquals("校服运动套装", Mall.text(page, R.id.tv_product_title));
        assertEquals("¥99.00", Mall.text(page, R.id.tv_total_fee));
        assertEquals("配送方式：快递，物流公司：顺丰速运，运单号：SF1234567890", Mall.text(page, R.id.tv_logistics));
        assertEquals("订单编号：MO1003", Mall.text(page, R.id.tv_order_number));
        ListView timeline = detail.findViewById(R.id.list_view);
        // The timeline has 4 entries; the entry at index 2 is the shipment.
        assertEquals(4, timeline.getAdapter().getCount());
        View shipped = timeline.getAdapter().getView(2, null, timeline);
        assertEquals("已交顺丰快递", Mall.text(shipped, R.id.tv_description));
        // A completed order hides the bottom action bar.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void aPaidOrdersPageAsksARefundWithAReason() {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "MO1004")).setup().get();
        View page = detail.getWindow().getDecorView();
        // The refund needs both the loaded order and the reasons, so the wait covers both.
        await(() -> Mall.text(page, R.id.tv_hint_status).equals("待发货") && detail.reasons != null);
        assertEquals("x3", Mall.text(page, R.id.tv_amount));
        // A paid order hides the pay button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay_now).getVisibility());
        detail.findViewById(R.id.btn_refund).performClick();
        chooseReason(detail.getSupportFragmentManager(), 0, "商品质量问题");
        // The stored status changes to "04", and the page then shows refund pending.
        await(() -> order("MO1004").get("orderStatus").getAsString().equals("04"));
        await(() -> Mall.text(page, R.id.tv_hint_status).equals("退款/退货申请中"));
        // Once the refund is requested, the bottom action bar is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void payingAnOrderCancelledMeanwhileShowsTheServersRefusal() {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "MO1005")).setup().get();
        // the button is visible in a hidden bar from the start: wait until the loaded order shows it
        await(() -> detail.findViewById(R.id.btn_pay_now).isShown());
        // The order changes in the table only after the page has loaded it as unpaid, so the page
        // still offers payment and the server does the refusing.
        order("MO1005").addProperty("orderStatus", "10");
        detail.findViewById(R.id.btn_pay_now).performClick();
        await(() -> "订单无需支付".equals(ShadowToast.getTextOfLatestToast()));
    }
}
