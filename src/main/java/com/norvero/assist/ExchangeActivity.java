/*
 * Shows the point-to-cash options and submits one of them. On start it fetches the options with
 * operation A1071 and shows them in a grid, where a tap selects one. exchange() checks the
 * selection, the Alipay account and the name, then sends them with operation A1069. The exchanges
 * list is the list the adapter was built with, so new data is written into that same list. On back
 * the page returns RESULT_OK when exchanged is true and RESULT_CANCELED otherwise.
 */
package com.norvero.assist;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.common.base.BaseFragmentActivity;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.assist.adapter.PointExchangeAdapter;
import com.norvero.assist.api.ApiUrls;
import com.norvero.assist.entity.AssistParamsBuilder;
import com.norvero.assist.entity.PointExchange;

import org.json.JSONArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换现金：选择一档报价，填写支付宝帐号和姓名后提交
 */
public class ExchangeActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    static final String TAG = ExchangeActivity.class.getSimpleName();

    /**
     * Created in onCreate; dismissLoadingDialog checks it for null, so it can be called before
     * onCreate has run.
     */
    LoadingDialog loadingDialog;
    /**
     * 本次是否兑换成功过，返回时据此通知上一页刷新
     */
    boolean exchanged = false;

    /**
     * Handed to the adapter at creation. showExchangeList clears and refills this same object
     * rather than assigning a new list.
     */
    private List<PointExchange> exchanges = new ArrayList<PointExchange>();
    private PointExchangeAdapter adapter;
    private EditText accountView;
    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_exchange);

        loadingDialog = new LoadingDialog(this);

        TitleView titleView = (TitleView) findViewById(ResourceIds.ViewIds.title_view);
        titleView.setTitle(ResourceIds.StringIds.ji_fen_exchange);
        titleView.setLeftListener(new ExchangeBackListener(this));

        accountView = (EditText) findViewById(ResourceIds.ViewIds.et_pay_account);
        nameView = (EditText) findViewById(ResourceIds.ViewIds.et_pay_name);
        adapter = new PointExchangeAdapter(this, exchanges);
        // No option is selected (-1) until a grid item is tapped.
        adapter.setSelected(-1);
        GridView gridView = (GridView) findViewById(ResourceIds.ViewIds.grid_view);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // Runs only after the adapter exists, because showExchangeList writes into the adapter's
        // data and notifies it.
        loadExchanges();
    }

    /**
     * Sends the request JSON as the "json" query parameter of a GET to the base URL plus operation
     * code A1071. A cache expiry of 0 keeps a stored response from being reused, so each opening
     * asks the server again.
     */
    private void loadExchanges() {
        String json = AssistParamsBuilder.getInstance(this).loadDouExchange();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        String url = ApiUrls.getBaseUrl() + "A1071";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        addHttpHandler(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new ExchangeListCallback(this)));
    }

    final void showExchangeList(JSONArray jsonArray) {
        // A type token is needed because List<PointExchange> loses its element type at runtime,
        // and Gson needs the full generic type to build PointExchange objects.
        Type type = new PointExchangeListTypeToken(this).getType();
        List<PointExchange> result = new Gson().fromJson(jsonArray.toString(), type);
        // Replaces the list rather than appending to it, so a reload never duplicates options. An
        // empty array leaves an empty grid.
        exchanges.clear();
        exchanges.addAll(result);
        adapter.notifyDataSetChanged();
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the selection to the tapped position and redraws the grid so the highlight follows
        // it.
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks the option, then the account, then the name. The first one missing shows its hint and
     * returns without sending anything. Input is trimmed, so an account of only spaces counts as
     * empty.
     */
    public void exchange(View view) {
        PointExchange selected = adapter.getSelected();
        if (selected == null) {
            getRequestManager().showMessage(ResourceIds.StringIds.hint_empty_exchange);
            return;
        }
        String account = accountView.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            getRequestManager().showMessage(ResourceIds.StringIds.hint_empty_pay_account);
            return;
        }
        String name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            getRequestManager().showMessage(ResourceIds.StringIds.hint_empty_pay_name);
            return;
        }
        // The request names the option by its dousCashId. The callback receives the option's dous
        // value.
        String json = AssistParamsBuilder.getInstance(this).pointExchange(account, name, selected.dousCashId);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        String url = ApiUrls.getBaseUrl() + "A1069";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new ExchangeSubmitCallback(this, selected.dous));
    }

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.a_exchange_dou);
    }

    @Override
    public void onBackPressed() {
        setResult(exchanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}
