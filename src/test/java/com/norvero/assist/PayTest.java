package com.norvero.assist;

import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvero.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

/**
 * Jobs 2 and 3: the description of the chosen fees with their attachments, their extra fields,
 * then the order made on the backend and Alipay started (the stand-in answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = As.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Picks the fees at the given rows of the first page and goes on: the description's intent. */
    private Intent choose(int... keep) {
        PayListActivity list = Robolectric.buildActivity(PayListActivity.class).setup().get();
        ListView rows = As.list(list);
        As.awaitRows(rows, 5);
        // The first page comes fully selected, so this tap clears it.
        Views.clickText(list.getWindow().getDecorView(), "全选");
        for (int i : keep) {
            As.row(rows, i).findViewById(R.id.iv_checked).performClick();
        }
        Views.clickText(list.getWindow().getDecorView(), "去缴费");
        // Returned unstarted. Callers build the next screen from it.
        return shadowOf(list).getNextStartedActivity();
    }

    private JsonArray orders() {
        // Stays empty until the extra screen submits.
        return backend.server.data().table("assist_orders");
    }

    @Test
    public void describesTheFeesThenTakesTheirExtraFieldsAndMakesTheOrder() {
        // The textbook fee and the uniform fee, which asks for the child's height.
        PayDescActivity desc = Robolectric.buildActivity(PayDescActivity.class, choose(0, 1)).setup().get();
        View root = desc.getWindow().getDecorView();
        LinearLayout items = (LinearLayout) desc.findViewById(R.id.layout_desc_content);
        // One item per chosen fee, in row order.
        assertEquals(2, items.getChildCount());
        assertEquals("1、", As.text(items.getChildAt(0), R.id.tv_index));
        assertEquals("校服尺码表.xls", As.text(items.getChildAt(1), R.id.tv_desc));
        // The fees at rows 0 and 1: 120.00 + 180.50 = 300.50.
        assertEquals("合计：¥300.50", As.text(root, R.id.tv_total_fee));

        // An attachment is downloaded once the user agrees in the dialog.
        items.getChildAt(0).findViewById(R.id.tv_desc).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Agreeing starts the download, which a toast reports.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        As.awaitToast("开始下载，完成后可在通知栏查看");

        // Paying needs the agreement ticked.
        desc.findViewById(R.id.btn_ok).performClick();
        As.awaitToast("请同意缴费协议后才可以缴费");
        ((CheckBox) desc.findViewById(R.id.cb_agree)).setChecked(true);
        desc.findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(desc).getNextStartedActivity();
        assertEquals(PayExtraActivity.class.getName(), next.getComponent().getClassName());
        // False because the uniform fee has an extra field to fill in.
        assertFalse(next.getBooleanExtra("no_extra", false));

        PayExtraActivity extra = Robolectric.buildActivity(PayExtraActivity.class, next).setup().get();
        LinearLayout fields = (LinearLayout) extra.findViewById(R.id.layout_extra_content);
        // The height field from the uniform fee comes first, then the remark.
        assertEquals(2, fields.getChildCount());
        assertEquals("请输入身高(cm)", As.text(fields.getChildAt(0), R.id.tv_hint));
        assertEquals("请输入备注", As.text(fields.getChildAt(1), R.id.tv_hint));

        // The required height left empty (blanks only) is refused before anything is sent.
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_extra_value)).setText("  ");
        extra.findViewById(R.id.btn_ok).performClick();
        As.awaitToast("请输入身高(cm)");
        // The refusal sends nothing, so no order is recorded.
        assertEquals(0, orders().size());

        ((EditText) fields.getChildAt(0).findViewById(R.id.et_extra_value)).setText("135");
        extra.findViewById(R.id.btn_ok).performClick();
        // The payment does not complete, and the failure toast is shown.
        As.awaitToast("支付失败");
        JsonObject order = orders().get(0).getAsJsonObject();
        // The order carries the shown total as a two-decimal string.
        assertEquals("300.50", order.get("amount").getAsString());
        // Fee ids in row order: f01 for row 0, f02 for row 1.
        assertEquals("[\"f01\",\"f02\"]", order.get("feeIds").toString());
        JsonObject uniform = As.row(backend, "assist_fees", "feeId", "f02");
        // The entered height is stored on the fee's first extra attribute.
        assertEquals("135", uniform.getAsJsonArray("extraAttr").get(0).getAsJsonObject().get("value").getAsString());
        // Unpaid: the fee stays to pay and the form stays open to try again.
        assertEquals("0", uniform.get("status").getAsString());
        assertFalse(extra.isFinishing());
    }

    @Test
    public void feesWithoutExtraFieldsGoStraightToPayment() {
        // The fees at rows 2 and 3 have no extra fields.
        PayDescActivity desc = Robolectric.buildActivity(PayDescActivity.class, choose(2, 3)).setup().get();
        // A fee without attachments still gets its numbered row, saying it has no description.
        LinearLayout items = (LinearLayout) desc.findViewById(R.id.layout_desc_content);
        assertEquals("暂无缴费说明", As.text(items.getChildAt(0), R.id.tv_desc));
        ((CheckBox) desc.findViewById(R.id.cb_agree)).setChecked(true);
        desc.findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(desc).getNextStartedActivity();
        // True, so the extra screen has no form to show.
        assertTrue(next.getBooleanExtra("no_extra", false));

        // No form to show: the screen submits at once and Alipay is started.
        PayExtraActivity extra = Robolectric.buildActivity(PayExtraActivity.class, next).setup().get();
        // The form's root stays hidden while the screen submits.
        assertEquals(View.GONE, extra.findViewById(R.id.root_view).getVisibility());
        As.awaitToast("支付失败");
        // The order amount is the two fees' sum.
        assertEquals("360.00", orders().get(0).getAsJsonObject().get("amount").getAsString());
        // Unpaid, the hidden screen closes.
        assertTrue(extra.isFinishing());
        // f03 keeps status "0", unpaid.
        assertEquals("0", As.row(backend, "assist_fees", "feeId", "f03").get("status").getAsString());
    }
}
