/*
 * Lists message templates page by page and either returns the tapped template's content to the
 * caller or, in manage mode, lets the user add, edit and delete templates. Pages come from
 * loadTemplates through a GET request. A pull down reloads from page 1 and a pull up asks for the
 * current pageIndex. Adds and edits go through EditTemplateActivity and come back in
 * onActivityResult, where request code 100 adds to the adapter and 101 updates it. Deleting shows
 * a confirm dialog first, then posts the chosen ids joined with commas.
 */
package com.norvero.schoolinfo;

import com.norvero.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.entity.Template;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.TemplateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板列表：选择一条模板带回发布页；管理模式下可添加、修改、删除模板
 */
public class TemplateActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    static final String logTag = TemplateActivity.class.getSimpleName();

    ToastHelper toaster;
    PullToRefreshListView listView;
    TemplateAdapter templateAdapter;
    List<Template> templates = new ArrayList<Template>();
    /**
     * loadTemplates only resets this to 1 for a refresh; a pull up sends whatever value it holds.
     */
    int pageIndex = 1;

    private boolean manageMode = false;
    private View bottomLayout;

    /**
     * The refresh flag goes to the callback along with the request. Cache expiry 0 forces a fresh
     * list from the server each time.
     */
    private void loadTemplates(boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }
        String json = InfoParamsBuilder.getInstance(this).templateList(Template.TYPE_ALL, pageIndex);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        String url = AppPrefs.getDefaultValue() + "A1041";

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new TemplateListRequestCallback(this, refresh));
    }

    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.select_template);
        titleView.setRightButtonText(R.string.manage_template);
        titleView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title button switches between manage and select mode.
                setManageMode(!manageMode);
            }
        });
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH allows a pull down to refresh and a pull up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setEmptyView(findViewById(R.id.empty_view));

        templateAdapter = new TemplateAdapter(this, templates);
        // The adapter and click listener go on the inner ListView that PullToRefreshListView
        // wraps.
        ListView actualListView = listView.getRefreshableView();
        actualListView.setAdapter(templateAdapter);
        actualListView.setOnItemClickListener(this);

        bottomLayout = findViewById(R.id.layout_bottom);
        findViewById(R.id.btn_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button works as both select all and select none, depending on whether every
                // template is already selected.
                if (templateAdapter.isAllSelected()) {
                    templateAdapter.clearSelection();
                } else {
                    templateAdapter.selectAll();
                }
            }
        });
        findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSelected();
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TemplateActivity.this, EditTemplateActivity.class);
                // Mode 100 with request code 100 means add. editSelected uses 101 for both, which
                // onActivityResult relies on.
                intent.putExtra("mode", 100);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Each mode switch clears the selection, so checks from an earlier manage session never carry
     * over.
     */
    private void setManageMode(boolean manage) {
        manageMode = manage;
        templateAdapter.clearSelection();
        templateAdapter.setShowCheckboxes(manage);
        bottomLayout.setVisibility(manage ? View.VISIBLE : View.GONE);
    }

    private void editSelected() {
        List<Template> selected = templateAdapter.getSelected();
        // Editing works on exactly one template; zero or several selected only shows a hint.
        if (selected.size() != 1) {
            toaster.show(R.string.hint_select_one_template);
            return;
        }
        Intent intent = new Intent(this, EditTemplateActivity.class);
        intent.putExtra("mode", 101);
        intent.putExtra("template", selected.get(0));
        startActivityForResult(intent, 101);
    }

    /**
     * 删除前确认
     */
    void showDeleteConfirm() {
        // Copies the selection so the list handed to the delete callbacks stays fixed even if the
        // selection changes while the dialog is open.
        List<Template> selected = new ArrayList<Template>(templateAdapter.getSelected());
        if (selected.isEmpty()) {
            toaster.show(R.string.hint_select_template);
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null, false);
        TextView tv = (TextView) view.findViewById(R.id.dialog_content);
        Button btnOK = (Button) view.findViewById(R.id.btn_positive);
        Button btnCancel = (Button) view.findViewById(R.id.btn_negative);
        // The message shows the count, such as 3 for three selected templates.
        tv.setText(String.format(getString(R.string.format_delete_template), selected.size()));
        btnOK.setText(R.string.ok);
        btnCancel.setText(R.string.cancel);

        // The dialog is shown before its window's content is replaced, so the custom layout takes
        // the place of the default content. Its width is two thirds of the screen; on a
        // 1080-pixel-wide screen that is 720.
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        window.setAttributes(lp);

        btnOK.setOnClickListener(new TemplateConfirmListener(this, dialog, selected));
        btnCancel.setOnClickListener(new TemplateDismissListener(this, dialog));
    }

    /**
     * 删除选中的模板，多个模板编号以逗号分隔
     */
    void confirmDelete(List list) {
        // Without a network it only shows a toast, and the confirm dialog is left to
        // TemplateConfirmListener.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            toaster.show(R.string.error_network);
            return;
        }
        StringBuilder ids = new StringBuilder();
        // The ids are joined with commas and no trailing comma, so templates 3 and 7 give "3,7".
        for (Object item : list) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(((Template) item).templateId);
        }
        String json = InfoParamsBuilder.getInstance(this).deleteTemplate(ids.toString());
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", json);
        String url = AppPrefs.getDefaultValue() + "A1043";

        HttpUtils httpUtils = new HttpUtils();
        // The deleted list goes to the callback so it can remove exactly those templates.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new DeleteTemplateCallback(this, list));
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_info_template_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        toaster = new ToastHelper(this);
        initTitleBar();
        initViews();
        // Starts in select mode, with the bottom management bar hidden and no checkboxes shown.
        setManageMode(false);

        if (!NetworkUtil.isNetworkAvailable(this)) {
            toaster.show(R.string.error_network);
        }
        loadTemplates(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Results without a template extra, and cancelled results, are ignored.
        Template template = data.getParcelableExtra("template");
        if (template == null) {
            return;
        }
        if (requestCode == 100) {
            templateAdapter.addTemplate(template);
        } else if (requestCode == 101) {
            templateAdapter.updateTemplate(template);
            // After an edit the selection is cleared, so the next edit or delete starts from
            // nothing.
            templateAdapter.clearSelection();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition on the parent accounts for the refresh header, and returns null for a
        // row with no template, which is ignored.
        Template template = (Template) parent.getItemAtPosition(position);
        if (template == null) {
            return;
        }
        if (manageMode) {
            templateAdapter.toggleSelection(template);
        } else {
            Intent data = new Intent();
            // In select mode only the template's content goes back to the caller, and the screen
            // closes.
            data.putExtra(Template.CONTENT, template.templateContent);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadTemplates(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadTemplates(false);
    }
}
