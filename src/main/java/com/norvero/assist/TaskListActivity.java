/*
 * Shows a paged pull-to-refresh list of tasks: either all tasks or the user's own, chosen by the
 * mine_task extra. loadTasks sends the current page through one of two request methods. The
 * callback advances page on success and passes the parsed array to showTasks. Pull-down resets
 * page to 1 and replaces the list, while pull-up appends the next page. Tapping a row opens
 * TaskDetailActivity for a result, and a RESULT_OK reply removes that task from the adapter.
 */
package com.norvero.assist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.WebViewActivity;
import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.cache.UrlBuilder;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.assist.api.ApiUrls;
import com.norvero.assist.entity.AssistParamsBuilder;
import com.norvero.assist.entity.STask;
import com.norvero.assist.adapter.TaskAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TaskListActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener, FilterDialogFragment.OnFilterSelectedListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    static final String TAG = TaskListActivity.class.getSimpleName();

    /**
     * Shared with TaskAdapter as the same list; showTasks changes it and then notifies the
     * adapter.
     */
    private List<STask> tasks;
    private TaskAdapter taskAdapter;
    PullToRefreshListView listView;
    /**
     * Next page to request, starting at 1. The load callback adds 1 after each successful page,
     * and pull-down resets it to 1.
     */
    int page = 1;
    /**
     * Read once from the intent in onCreate. It picks the title, page name, which request is sent
     * and whether the adapter shows status.
     */
    private boolean mineTask;

    /**
     * Parses the array with Gson into STask objects using the list type token. With refresh true
     * the existing rows are cleared first, so the page replaces the list; otherwise it is
     * appended. Example: pages 1 and 2 returning 10 tasks each give 20 rows, and a pull-down then
     * leaves only the 10 from the new page 1.
     */
    void showTasks(JSONArray jsonArray, boolean refresh) {
        if (jsonArray != null && jsonArray.length() >= 0) {
            Gson gson = new Gson();
            Type listType = new TaskListTypeToken(this).getType();
            List<STask> mTasks = gson.fromJson(jsonArray.toString(), listType);
            if (refresh) {
                tasks.clear();
                taskAdapter.notifyDataSetChanged();
            }
            tasks.addAll(mTasks);
            taskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getPageName() {
        return mineTask ? getString(ResourceIds.StringIds.a_my_task_list) : getString(ResourceIds.StringIds.a_task_list);
    }

    private void initTitle() {
        TitleView titleView = (TitleView) findViewById(ResourceIds.ViewIds.title_view);
        if (mineTask) {
            titleView.setTitle(ResourceIds.StringIds.my_share);
        } else {
            titleView.setTitle(ResourceIds.StringIds.share_list);
        }
        titleView.setLeftListener(new TaskListBackListener(this));
        titleView.setRightDrawable(ResourceIds.DrawableIds.icon_menu_normal);
        titleView.setRightVisibility(View.VISIBLE);
        titleView.setRightListener(new TaskListMenuListener(this));
    }

    // Loads either the user's own tasks or all tasks
    private void loadTasks(boolean refresh) {
        if (mineTask) {
            requestMyTasks(refresh);
        } else {
            requestTasks(refresh);
        }
    }

    /**
     * Builds one DialogItem per entry of the menu string array, using the entry's position as its
     * index, and shows them in a FilterDialogFragment. The choice comes back through
     * onFilterSelected.
     */
    final void showMenu() {
        String[] menu = getResources().getStringArray(ResourceIds.MenuIds.task_list_menu);
        ArrayList<DialogItem> menuItems = new ArrayList<DialogItem>();
        for (int i = 0; i < menu.length; i++) {
            menuItems.add(new DialogItem(i, "", menu[i]));
        }
        FilterDialogFragment<DialogItem> fragment = new FilterDialogFragment<DialogItem>();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("data", menuItems);
        fragment.setArguments(arguments);
        fragment.show(getSupportFragmentManager(), "tag");
    }

    @Override
    public void onFilterSelected(IFilter filter, Bundle args) {
        DialogItem item = (DialogItem) filter;
        // Only the first menu entry acts: it opens WebViewActivity on a page path added to the
        // result of UrlBuilder.build, titled with the item's name. Other indexes are ignored.
        if (item.index == 0) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", UrlBuilder.build("") + "about/dousAbout.do");
            intent.putExtra("title", item.getName());
            startActivity(intent);
        }
    }

    /**
     * Requests the current page of all tasks. TaskListLoadCallback carries refresh so it knows
     * whether to replace the rows or append to them.
     */
    private void requestTasks(boolean refresh) {
        String json = AssistParamsBuilder.getInstance(this).loadTasks(page);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        String url = ApiUrls.getBaseUrl() + "";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        addHttpHandler(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new TaskListLoadCallback(this, refresh)));
    }

    /**
     * Same request shape for the user's own tasks, built with loadMyTasks and answered by
     * TaskListCallback.
     */
    private void requestMyTasks(boolean refresh) {
        String json = AssistParamsBuilder.getInstance(this).loadMyTasks(page);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        String url = ApiUrls.getBaseUrl() + "";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        addHttpHandler(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new TaskListCallback(this, refresh)));
    }

    private void initList() {
        listView = (PullToRefreshListView) findViewById(ResourceIds.ViewIds.pull_refresh_list);
        TextView emptyView = (TextView) findViewById(ResourceIds.ViewIds.empty_view);
        listView.setOnRefreshListener(this);
        // BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(emptyView);
        ListView mListView = listView.getRefreshableView();
        mListView.setFooterDividersEnabled(false);
        // The adapter and click listener go on the inner ListView from getRefreshableView, because
        // the pull-to-refresh wrapper is not itself the list.
        mListView.setAdapter(taskAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_task_list);
        mineTask = getIntent().getBooleanExtra("mine_task", false);
        tasks = new ArrayList<>();
        // mineTask is read before the adapter is set up and before initTitle, because status
        // display and the title depend on it. The adapter must exist before initList attaches it.
        taskAdapter = new TaskAdapter(this, tasks);
        taskAdapter.setShowStatus(mineTask);
        initTitle();
        initList();
        // The first load passes refresh false; the list is still empty and page is still 1.
        loadTasks(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // page goes back to 1 before the request so the reply is the first page, and refresh true
        // then clears the old rows.
        page = 1;
        loadTasks(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // page stays as the callback last left it, so this asks for the page after the last one
        // loaded.
        loadTasks(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        STask task = (STask) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, TaskDetailActivity.class);
        intent.putExtra("task_id", task.taskId);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 100 removes a task. TaskDetailActivity sends it only after a
        // successful get-task, together with the task_id extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String taskId = data.getStringExtra("task_id");
                taskAdapter.removeTask(taskId);
            }
        }
    }
}
