/*
 * Robolectric tests of the template list, signed in as u3001. Before each test the list waits for
 * its three templates and taps the title button, which shows the bottom bar with add, edit and
 * delete. edit runs the editor that the list just started and hands its result back, and
 * deleteSelected confirms the deletion in the dialog. One test adds, changes and deletes the
 * user's own templates and checks both the rows and the backend table. The other test checks that
 * a shared template is not deleted and that a blank one is not saved.
 */
package com.norvero.schoolinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norvero.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: templates listed, added, changed and deleted; shared ones are not one's to delete. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    Backend backend;
    TemplateActivity list;
    ListView rows;

    @Before
    public void start() throws Exception {
        backend = SI.backend("u3001");
        list = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        rows = SI.list(list.getWindow().getDecorView(), R.id.pull_refresh_list);
        // The templates load asynchronously, so the test waits for them before using any row.
        Backend.await(() -> list.templates.size() == 3);
        list.findViewById(R.id.btn_title_right).performClick();
        // The visible bottom bar shows the list is in edit mode, where rows can be selected.
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_bottom).getVisibility());
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Runs the editor the list started, with the given text, and hands its result back. */
    void edit(String text) {
        // Takes the intent started by the last add or edit click, so it must come right after that
        // click.
        Intent open = shadowOf(list).getNextStartedActivity();
        EditTemplateActivity editor = Robolectric.buildActivity(EditTemplateActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        editor.findViewById(R.id.btn_title_right).performClick();
        Backend.await(editor::isFinishing);
        // The editor's result is handed back by hand so that the list updates its rows.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    void deleteSelected() {
        list.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The positive button of the latest dialog confirms the deletion.
        confirm.findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void addsChangesAndDeletesOwnTemplates() {
        // Each row's text puts a marker before the content, and the marker differs between the
        // user's own row 1 and the shared row 3.
        assertEquals("[我的]周五下午召开家长会。", SI.rowText(rows, 1, R.id.tv_content));
        assertEquals("[共享]明天春游，请准备午餐。", SI.rowText(rows, 3, R.id.tv_content));

        list.findViewById(R.id.btn_add).performClick();
        edit("请带好雨具。");
        assertEquals("添加成功", SI.toast());
        // The added template goes to index 0, and row 1 shows it, so list positions run one ahead
        // of the templates index.
        assertEquals("请带好雨具。", list.templates.get(0).templateContent);
        // The id is kept so the backend row can be found again after the edit and the delete.
        String id = list.templates.get(0).templateId;
        assertEquals("请带好雨具。", SI.row(backend, "si_templates", "templateId", id).get("templateContent").getAsString());

        rows.performItemClick(null, 1, 1);
        list.findViewById(R.id.btn_edit).performClick();
        edit("请带好雨具和水杯。");
        assertEquals("修改成功", SI.toast());
        assertEquals("[我的]请带好雨具和水杯。", SI.rowText(rows, 1, R.id.tv_content));
        assertEquals("请带好雨具和水杯。", SI.row(backend, "si_templates", "templateId", id).get("templateContent").getAsString());

        // Rows 1 and 2 are selected together and both deleted, so the four templates (three plus
        // the added one) drop to two.
        rows.performItemClick(null, 1, 1);
        rows.performItemClick(null, 2, 2);
        deleteSelected();
        Backend.await(() -> list.templates.size() == 2);
        assertEquals("删除成功", SI.toast());
        assertNull(SI.row(backend, "si_templates", "templateId", id));
        assertNull(SI.row(backend, "si_templates", "templateId", "t3"));
    }

    @Test
    public void aSharedTemplateIsNotDeletedAndAnEmptyOneNotSaved() {
        rows.performItemClick(null, 3, 3);
        deleteSelected();
        // The refusal arrives asynchronously, so the test waits for its toast before checking that
        // all three templates remain.
        Backend.await(() -> "only one's own templates may be changed".equals(SI.toast()));
        assertEquals(3, list.templates.size());

        list.findViewById(R.id.btn_add).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        EditTemplateActivity editor = Robolectric.buildActivity(EditTemplateActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("   ");
        editor.findViewById(R.id.btn_title_right).performClick();
        assertEquals("内容不能为空", SI.toast());
        assertEquals(3, backend.server.data().table("si_templates").size());
    }
}
