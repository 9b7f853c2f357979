/*
 * Shows a paged list of fee items fetched with GET from the service, lets the user select items,
 * and keeps a running total of their feeAmount. Selection changes arrive through the adapter's
 * onSelected and onDeselected callbacks, or through selectAllOrNot. Each of these updates totalFee
 * and the check-all icon. commit opens PayDescActivity with the selected items. On RESULT_OK, the
 * returned items are removed from the adapter and their fees are subtracted from the total.
 * Pulling down reloads page 1 and replaces the list; pulling up requests the current pageIndex and
 * appends.
 */
package com.norvero.assist;

import android.content.Intent;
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
import com.norvero.assist.adapter.PayAssistAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class PayListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, PayAssistAdapter.PayAssistSelectionListener {
    static final String TAG = PayListActivity.class.getSimpleName();

    ToastHelper toaster;
    LoadingDialog loadingDialog;

    PullToRefreshListView listView;
    private View emptyView;
    private PayAssistAdapter adapter;
    private List<PayAssistInfo> payAssistList = new ArrayList<PayAssistInfo>();
    private View bottomLayout;
    private TextView checkAllView;
    private TextView totalFeeView;
    private String totalFormat;
    /**
     * Sum of feeAmount over the selected items. It is adjusted step by step by onSelected,
     * onDeselected and onActivityResult, and reset or rebuilt only in selectAllOrNot, so every
     * selection change must go through one of these paths.
     */
    private double totalFee;
    /**
     * 要加载的页索引，从1开始
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_list);

        toaster = new ToastHelper(this);
        loadingDialog = new LoadingDialog(this);

        totalFormat = getString(R.string.format_total_amount);

        initTitleBar();
        bindViews();

        loadPayList(true);
    }

    /**
     * Asks the builder for list type "1" and the current pageIndex, and sends it as the "json"
     * query parameter. needIndicator is passed on to PayListCallback: true for the first load and
     * for pull-down, false for pull-up.
     */
    private void loadPayList(boolean needIndicator) {
        String jsonStr =
                AssistParamsBuilder.getInstance(this)
                        .loadPayList("1", pageIndex);
        Logger.log(TAG, jsonStr);
        String url = ApiUrls.getBaseUrl() + "A1076";

        // 传参部分
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", jsonStr);
        // 设置不缓存
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0); // 获取最新数据

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new PayListCallback(this, needIndicator));
    }

    /**
     * With clearOld true the new page replaces the list; with false it is appended. The JSON array
     * is parsed with Gson into PayAssistInfo objects using the type from PayAssistListTypeToken.
     */
    final void showPayList(JSONArray jsonArray, boolean clearOld) {
        if (jsonArray == null || jsonArray.length() < 0) {
            return;
        }
        Gson gson = new Gson();
        Type type = new PayAssistListTypeToken(this).getType();
        List<PayAssistInfo> result = gson.fromJson(jsonArray.toString(), type);
        if (clearOld) {
            payAssistList.clear();
            adapter.notifyDataSetChanged();
        }
        payAssistList.addAll(result);
        adapter.notifyDataSetChanged();

        // Everything is selected again after each load, with the total recomputed, so earlier
        // deselections are lost when a new page arrives.
        adapter.clearSelection();
        // selectAllOrNot toggles, so the selection is cleared first, making it take the select-all
        // branch that rebuilds totalFee from the selected items.
        selectAllOrNot(null);
        adapter.notifyDataSetChanged();

        // The bottom bar is hidden when the list is empty and shown again when items arrive.
        if (payAssistList.isEmpty()) {
            bottomLayout.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.a_pay_assist);
        titleView.setLeftListener(new PayListCloseListener(this));
        titleView.setRightVisibility(View.VISIBLE);
        titleView.setRightDrawable(R.drawable.icon_pay_record);
        titleView.setRightListener(new PayRecordOpenListener(this));
    }

    private void bindViews() {
        checkAllView = (TextView) findViewById(R.id.tv_check_all);
        totalFeeView = (TextView) findViewById(R.id.tv_total_fee);
        bottomLayout = findViewById(R.id.layout_bottom);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        emptyView = findViewById(R.id.empty_view);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(emptyView);
        ListView actualListView = listView.getRefreshableView();
        Logger.log(TAG, "actualListView.getDividerHeight()=" + actualListView.getDividerHeight());

        adapter = new PayAssistAdapter(this, payAssistList);
        adapter.setListener(this);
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
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        pageIndex = 1;
        loadPayList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        loadPayList(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_pay_assist);
    }

    @Override
    public void onSelected(PayAssistInfo item) {
        // The check-all icon follows the adapter's state after the change. The fee is added to the
        // total, for example 12.50 plus 3.20 shows 15.70, formatted to two decimals in the default
        // locale.
        if (adapter.isAllSelected()) {
            checkAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_check_box_checked, 0, 0, 0);
        } else {
            checkAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_check_box_normal, 0, 0, 0);
        }
        totalFee += item.feeAmount;
        String format = String.format(Locale.getDefault(), "%.2f", totalFee);
        totalFeeView.setText(String.format(totalFormat, format));
    }

    @Override
    public void onDeselected(PayAssistInfo item) {
        if (adapter.isAllSelected()) {
            checkAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_check_box_checked, 0, 0, 0);
        } else {
            checkAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_check_box_normal, 0, 0, 0);
        }
        // Mirror of onSelected: for example, 15.70 minus 3.20 shows 12.50.
        totalFee -= item.feeAmount;
        String format = String.format(Locale.getDefault(), "%.2f", totalFee);
        totalFeeView.setText(String.format(totalFormat, format));
    }

    /**
     * Toggles between no selection, with the total set to 0, and everything selected. In the
     * select-all branch the total is summed again from getSelected instead of adding to the old
     * value, so items that were already selected are not counted twice.
     */
    public void selectAllOrNot(View view) {
        if (adapter.isAllSelected()) {
            adapter.clearSelection();
            checkAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_check_box_normal, 0, 0, 0);

            totalFee = .0;
            String format = String.format(Locale.getDefault(), "%.2f", totalFee);
            totalFeeView.setText(String.format(totalFormat, format));
        } else {
            adapter.selectAll();
            checkAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_check_box_checked, 0, 0, 0);

            List<PayAssistInfo> selected = adapter.getSelected();
            totalFee = 0;
            for (PayAssistInfo item : selected) {
                totalFee += item.feeAmount;
            }
            String format = String.format(Locale.getDefault(), "%.2f", totalFee);
            totalFeeView.setText(String.format(totalFormat, format));
        }
    }

    /**
     * An empty selection only shows a toast. Otherwise the selected list is passed under
     * "pay_assist_list" with request code 100, although onActivityResult looks only at resultCode.
     */
    public void commit(View view) {
        ArrayList<PayAssistInfo> list = adapter.getSelected();
        if (list.size() <= 0) {
            toaster.show(R.string.toast_no_select_pay);
            return;
        }
        Intent intent = new Intent(this, PayDescActivity.class);
        intent.putParcelableArrayListExtra("pay_assist_list", list);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK: {
                // The list returned is removed from the adapter and the check-all box is shown
                // unchecked. Their fees are taken off totalFee.
                ArrayList<PayAssistInfo> payAssistList = data.getParcelableArrayListExtra("pay_assist_list");
                adapter.removeItems(payAssistList);
                checkAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_check_box_normal, 0, 0, 0);
                for (PayAssistInfo item : payAssistList) {
                    totalFee -= item.feeAmount;
                }
                String format = String.format(Locale.getDefault(), "%.2f", totalFee);
                totalFeeView.setText(String.format(totalFormat, format));
            }
                break;
        }
    }
}
