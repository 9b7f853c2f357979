/*
 * Robolectric tests cover the fence screen of device T3001 against a backend that is created fresh
 * for each test. Every fence is drawn on the map as a Circle plus a Marker, and the Marker's extra
 * info carries the Fence under "fence_info". Tapping the map or a marker opens a FenceEditDialog
 * to add, edit or delete a fence. The tests then check the toasts, the overlays the map holds and
 * the rows in loc_fences.
 */
package com.norvero.childlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.norvero.childlocation.entity.Fence;
import com.norvero.childlocation.fragment.FenceEditDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** Job 3: the device's fences on the map; add one with a name and radius, edit one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class FenceTest {
    private Backend backend;
    /**
     * The activity is built in start, so each test gets its own with its fences already drawn.
     */
    private FenceActivity activity;

    @Before
    public void start() throws Exception {
        backend = Loc.backend();
        activity = Robolectric.buildActivity(FenceActivity.class,
                new Intent().putExtra("device_id", "T3001")).setup().get();
        // The two circles are the device's fences, 学校 and 家, which the tests go on to use.
        Backend.await(() -> Loc.overlays(activity, Circle.class).size() == 2);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Returns the marker whose Fence has the given name. If no marker has it, an AssertionError
     * fails the test.
     */
    private Marker marker(String name) {
        for (Marker marker : Loc.overlays(activity, Marker.class)) {
            Fence fence = marker.getExtraInfo().getParcelable("fence_info");
            if (name.equals(fence.name)) {
                return marker;
            }
        }
        throw new AssertionError("no fence " + name);
    }

    @Test
    public void addsAFenceWhereTheMapIsTapped() {
        // The map's click handler is called directly with a coordinate.
        activity.onMapClick(new LatLng(39.92, 116.41));
        FenceEditDialog dialog = Loc.dialog(activity, FenceEditDialog.class);
        View form = dialog.getView();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_add).getVisibility());
        // A new fence starts at 500 metres.
        assertEquals("500米", Loc.text(form, R.id.tv_current_progress));
        form.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入围栏名称", Loc.toast());

        ((EditText) form.findViewById(R.id.et_fence_name)).setText("公园");
        ((SeekBar) form.findViewById(R.id.seek_bar)).setProgress(12);
        // The label shows the progress times 100 metres: 12 gives 1200米. The saved radius is
        // "1200" in the same way, and in the edit test 8 gives "800".
        assertEquals("1200米", Loc.text(form, R.id.tv_current_progress));
        form.findViewById(R.id.btn_add).performClick();
        Loc.awaitToast("添加围栏成功");
        // the list is read again: the new fence comes back with its id
        Backend.await(() -> ((Fence) marker("公园").getExtraInfo().getParcelable("fence_info")).id != null);
        assertEquals(3, Loc.overlays(activity, Circle.class).size());
        Fence added = marker("公园").getExtraInfo().getParcelable("fence_info");
        assertEquals("1200", added.radius);
        // The backend numbers the new fence 3, after the two it already held.
        assertEquals("3", Loc.row(backend, "loc_fences", "id", added.id).get("fenceNo").getAsString());
    }

    @Test
    public void editsThenDeletesAFence() {
        activity.onMarkerClick(marker("学校"));
        // A marker click both shows an info window with the radius and opens the edit dialog,
        // filled with that fence.
        assertEquals("围栏半径：500米", Loc.text(Loc.map(activity).getInfoWindow().getView(), R.id.tv_radius));
        FenceEditDialog dialog = Loc.dialog(activity, FenceEditDialog.class);
        View form = dialog.getView();
        assertEquals("学校", ((EditText) form.findViewById(R.id.et_fence_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_fence_name)).setText("学校北门");
        ((SeekBar) form.findViewById(R.id.seek_bar)).setProgress(8);
        form.findViewById(R.id.btn_edit).performClick();
        Loc.awaitToast("修改围栏成功");
        assertEquals("学校北门", Loc.row(backend, "loc_fences", "id", "F01").get("name").getAsString());
        assertEquals("800", Loc.row(backend, "loc_fences", "id", "F01").get("radius").getAsString());

        activity.onMarkerClick(marker("家"));
        FenceEditDialog second = Loc.dialog(activity, FenceEditDialog.class);
        second.getView().findViewById(R.id.btn_delete).performClick();
        Loc.awaitToast("删除成功");
        assertNull(Loc.row(backend, "loc_fences", "id", "F02"));
        // One marker and one circle remain, so deleting a fence removed both of its overlays.
        assertEquals(1, Loc.overlays(activity, Marker.class).size());
        assertEquals(1, Loc.overlays(activity, Circle.class).size());
    }
}
