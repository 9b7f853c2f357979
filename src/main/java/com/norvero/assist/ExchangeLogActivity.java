/*
 * Shows the exchange history as a pull-to-refresh list that loads page by page through operation
 * A1070. Pulling down sets page back to 1 and replaces the rows. Pulling up sends the current page
 * and appends the rows. The refresh flag goes from loadLogs through ExchangeLogCallback to
 * appendLogs, which uses it to choose between replacing and appending. logs is the adapter's own
 * data list.
 */
package com.norvero.assist;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.assist.adapter.ExchangeLogAdapter;
import com.norvero.assist.api.ApiUrls;
import com.norvero.assist.entity.AssistParamsBuilder;
import com.norvero.assist.entity.ExchangeLog;

import org.json.JSONArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录，分页
 */
public class ExchangeLogActivity extends BaseFragmentActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    static final String TAG = ExchangeLogActivity.class.getSimpleName();

    /**
     * The page number sent with every request. Pulling down resets it to 1; loadLogs sends
     * whatever value it holds.
     */
    int page = 1;
    PullToRefreshListView listView;
    private List<ExchangeLog> logs = new ArrayList<ExchangeLog>();
    private ExchangeLogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_exchange_log);

        TitleView titleView = (TitleView) findViewById(ResourceIds.ViewIds.title_view);
        titleView.setTitle(ResourceIds.StringIds.exchange_log);
        titleView.setLeftListener(new ExchangeLogCloseListener(this));

        adapter = new ExchangeLogAdapter(this, logs);
        listView = (PullToRefreshListView) findViewById(ResourceIds.ViewIds.pull_refresh_list);
        listView.setOnRefreshListener(this);
        // BOTH turns on pull-down (refresh) and pull-up (load more).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Shown in place of the list while the adapter has no rows.
        listView.setEmptyView((TextView) findViewById(ResourceIds.ViewIds.empty_view));
        listView.getRefreshableView().setAdapter(adapter);

        // The first load appends (refresh false), which has the same effect as replacing, because
        // logs is still empty.
        loadLogs(false);
    }

    /**
     * Builds the request JSON for the current page and sends it as a GET to the base URL plus
     * A1070. A cache expiry of 0 forces a fresh answer each time.
     */
    private void loadLogs(boolean refresh) {
        String json = AssistParamsBuilder.getInstance(this).exchangeLog(page);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        String url = ApiUrls.getBaseUrl() + "A1070";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        addHttpHandler(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new ExchangeLogCallback(this, refresh)));
    }

    final void appendLogs(JSONArray jsonArray, boolean refresh) {
        // The type token carries the generic element type that Gson needs to build ExchangeLog
        // objects.
        Type type = new ExchangeLogListTypeToken(this).getType();
        List<ExchangeLog> result = new Gson().fromJson(jsonArray.toString(), type);
        // Example: 10 rows are shown and 10 more arrive. With refresh the list holds the 10 new
        // rows; without it, it holds 20.
        if (refresh) {
            logs.clear();
        }
        logs.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stamps the refresh header with the current date and time as the last update.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The reset must come before loadLogs so that the request asks for the first page.
        page = 1;
        loadLogs(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Sends page as it stands and keeps the rows already shown.
        loadLogs(false);
    }

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.a_exchange_log);
    }
}
