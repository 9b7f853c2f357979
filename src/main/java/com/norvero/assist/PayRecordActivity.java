/*
 * Shows the user's payment records as a paged, read-only list. It uses the same request pattern as
 * the pending-fee list: list type "2" with pageIndex is sent as the "json" query parameter of a
 * GET request. PayRecordCallback receives the response together with needIndicator. showRecords
 * parses a result array with Gson into recordList, which the adapter displays. Pulling down resets
 * to page 1 and requests with the indicator; pulling up requests the current pageIndex without it.
 */
package com.norvero.assist;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvero.R;
import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.assist.api.ApiUrls;
import com.norvero.assist.entity.AssistParamsBuilder;
import com.norvero.assist.entity.PayAssistInfo;
import com.norvero.assist.adapter.PayRecordAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PayRecordActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    static final String TAG = PayRecordActivity.class.getSimpleName();

    ToastHelper toaster;
    LoadingDialog loadingDialog;

    PullToRefreshListView listView;
    private PayRecordAdapter adapter;
    /**
     * Shared by reference with PayRecordAdapter, so it is changed in place and then
     * notifyDataSetChanged is called rather than replacing the list.
     */
    private List<PayAssistInfo> recordList = new ArrayList<PayAssistInfo>();

    /**
     * 要加载的页索引，从1开始
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_record);

        toaster = new ToastHelper(this);
        loadingDialog = new LoadingDialog(this);

        initTitleBar();
        bindViews();

        loadPayRecords(true);
    }

    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.pay_record);
        titleView.setLeftListener(new PayRecordCloseListener(this));
    }

    /**
     * Same endpoint and builder call as the pending-fee list, but with list type "2". Cache expiry
     * is set to 0 so each pull fetches a fresh response.
     */
    private void loadPayRecords(boolean needIndicator) {
        String jsonStr =
                AssistParamsBuilder.getInstance(this)
                        .loadPayList("2", pageIndex);
        Logger.log(TAG, jsonStr);
        String url = ApiUrls.getBaseUrl() + "A1076";

        // 传参部分
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", jsonStr);
        // 设置不缓存
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0); // 获取最新数据

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new PayRecordCallback(this, needIndicator));
    }

    /**
     * With clearOld true the records replace the current list; otherwise the new page is appended
     * after the existing rows. The Gson type comes from PayAssistInfoListType.
     */
    final void showRecords(JSONArray resultArr, boolean clearOld) {
        if (resultArr == null || resultArr.length() < 0) {
            return;
        }
        Gson gson = new Gson();
        Type type = new PayAssistInfoListType(this).getType();
        List<PayAssistInfo> result = gson.fromJson(resultArr.toString(), type);
        if (clearOld) {
            recordList.clear();
            adapter.notifyDataSetChanged();
        }
        recordList.addAll(result);
        adapter.notifyDataSetChanged();
    }

    private void bindViews() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The pull-to-refresh list shows this view whenever the adapter has no rows, so an empty
        // result needs no extra handling in showRecords.
        listView.setEmptyView(emptyView);
        ListView actualListView = listView.getRefreshableView();
        Logger.log(TAG, "actualListView.getDividerHeight()=" + actualListView.getDividerHeight());

        adapter = new PayRecordAdapter(this, recordList);
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener(this);
    }

    final void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull header's last-updated label shows the current date and time in abbreviated form
        // before the reload starts.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        pageIndex = 1;
        loadPayRecords(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        loadPayRecords(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_pay_assist);
    }

}
