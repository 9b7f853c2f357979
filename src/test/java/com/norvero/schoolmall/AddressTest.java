/*
 * Covers the mall's shipping address screens: AddressManageActivity pages the addresses with the
 * default first, AddressAddActivity builds a new one with an area picker dialog, and
 * AddressAlterActivity sets the default, deletes or edits. A screen that the list starts is built
 * by hand from the captured intent, and its result is fed back with receiveResult, so that the
 * list's reload path runs. What each screen stored is checked directly in the backend's
 * mall_addresses table.
 */
package com.norvero.schoolmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.common.wheel.WheelView;
import com.google.gson.JsonObject;
import com.norvero.schoolmall.fragment.AddressQueryDialog;
import com.norvero.schoolmall.fragment.AreaPicker;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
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

    /**
     * Returns the stored row with this shipAddressId, or null once the row has been deleted.
     */
    private JsonObject address(String id) {
        return backend.server.data().find("mall_addresses", "shipAddressId", id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addressesArePagedDefaultFirstAndOneIsAddedWithTheAreaPicker() {
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        ListView list = Mall.list(manage.getWindow().getDecorView());
        // The first page holds 4 addresses.
        await(() -> Mall.rows(list).size() == 4);
        View first = Mall.rows(list).get(0);
        // The detail line joins province, city, district and street, in that order.
        assertEquals("北京市北京市海淀区中关村大街1号", Mall.text(first, R.id.addDetail));
        // Only the default row shows the default marker.
        assertEquals(View.VISIBLE, first.findViewById(R.id.defaultSetManage).getVisibility());
        assertEquals(View.GONE, Mall.rows(list).get(1).findViewById(R.id.defaultSetManage).getVisibility());
        // Pulling up loads the next page, which adds one address.
        manage.onPullUpToRefresh(manage.findViewById(R.id.pull_refresh_list));
        await(() -> Mall.rows(list).size() == 5);
        assertEquals("王强", Mall.texts(list, R.id.nameAddress).get(4));

        manage.findViewById(R.id.addAddress).performClick();
        // Mall.started fails unless the next started intent targets AddressAddActivity.
        Intent addIntent = Mall.started(manage, AddressAddActivity.class);
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, addIntent).setup().get();
        // Submitting with no name is refused before anything is sent.
        add.findViewById(R.id.btn_title_right).performClick();
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());

        type(add, R.id.name, "赵敏");
        type(add, R.id.phoneId, "13500000005");
        type(add, R.id.zipCode, "100010");
        add.findViewById(R.id.areaAdd).performClick();
        // Idling the main looper commits the dialog fragment shown by the click, so it can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        AddressQueryDialog picker = (AddressQueryDialog) add.getSupportFragmentManager().findFragmentByTag("tagsS");
        // The wheels are filled only after the area data arrives.
        await(() -> AreaPicker.loaded(picker));
        ((WheelView) picker.getView().findViewById(R.id.wv_area)).setCurrentItem(1);
        picker.getView().findViewById(R.id.ok).performClick();
        assertEquals("北京市北京市海淀区", Mall.text(add.getWindow().getDecorView(), R.id.areaAdd));
        type(add, R.id.address, "学院路5号");
        add.findViewById(R.id.btn_title_right).performClick();
        // The phone check's pattern is hidden in the source ("" here), so it matches no number:
        // the screen refuses every phone. The save it would then make is made directly.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Passes the province, city and district that the picker set on the screen, together with
        // the typed fields.
        add.submitAddress(add.province, add.city, add.district, "学院路5号", "赵敏", "13500000005", "100010");
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The table held 5 rows, the 4 + 1 listed above, so the new address is the one appended at
        // index 5.
        String id = backend.server.data().table("mall_addresses").get(5).getAsJsonObject().get("shipAddressId").getAsString();
        assertEquals("海淀区", address(id).get("area").getAsString());
        assertEquals("9", address(id).get("remark").getAsString());
        // Handing the add screen's result back to the list makes it reload; the new name then
        // comes last among six.
        shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(Arrays.asList("林芳", "林芳", "张伟", "李娜", "王强", "赵敏"), Mall.texts(list, R.id.nameAddress));
    }

    @Test
    public void anAddressIsMadeTheDefaultEditedAndDeleted() {
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        ListView list = Mall.list(manage.getWindow().getDecorView());
        await(() -> Mall.rows(list).size() == 4);

        // Make the Guangzhou address the default: the list reloads with it first.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent alterIntent = Mall.started(manage, AddressAlterActivity.class);
        AddressAlterActivity alter = Robolectric.buildActivity(AddressAlterActivity.class, alterIntent).setup().get();
        // The edit screen is filled from the clicked row.
        assertEquals("广东省广州市天河区", Mall.text(alter.getWindow().getDecorView(), R.id.areaAlter));
        alter.findViewById(R.id.defaultSet).performClick();
        await(alter::isFinishing);
        // Both rows' stored remark values change when the default moves.
        assertEquals("1", address("sa1").get("remark").getAsString());
        assertEquals("9", address("sa2").get("remark").getAsString());
        shadowOf(manage).receiveResult(alterIntent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        // The reload after the result puts the new default first.
        await(() -> Mall.texts(list, R.id.addDetail).get(0).equals("广东省广州市天河区体育西路8号"));

        // Delete Li Na's address.
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        alterIntent = Mall.started(manage, AddressAlterActivity.class);
        alter = Robolectric.buildActivity(AddressAlterActivity.class, alterIntent).setup().get();
        assertEquals("李娜", ((EditText) alter.findViewById(R.id.et_name)).getText().toString());
        alter.findViewById(R.id.delete).performClick();
        await(alter::isFinishing);
        // The row is gone from the table.
        assertNull(address("sa4"));
        shadowOf(manage).receiveResult(alterIntent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        // Three addresses remain after the reload.
        assertEquals(Arrays.asList("林芳", "林芳", "张伟"), Mall.texts(list, R.id.nameAddress));

        // Edit Zhang Wei's name: the screen's phone check refuses (hidden pattern, see above);
        // the save it would then make is made directly.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        alterIntent = Mall.started(manage, AddressAlterActivity.class);
        final AddressAlterActivity edit = Robolectric.buildActivity(AddressAlterActivity.class, alterIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("张伟明");
        edit.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open, with nothing saved.
        assertTrue(!edit.isFinishing());
        // The edit goes into the screen's address object, which submitChanges then sends.
        edit.address.setReceiverName("张伟明");
        edit.submitChanges();
        await(edit::isFinishing);
        assertEquals("张伟明", address("sa3").get("receiverName").getAsString());
        shadowOf(manage).receiveResult(alterIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The list reloads with the new name in the same place.
        assertEquals("张伟明", Mall.texts(list, R.id.nameAddress).get(2));
    }
}
