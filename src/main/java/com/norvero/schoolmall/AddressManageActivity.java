/*
 * Lists the user's shipping addresses in a pull-to-refresh list and, depending on the
 * "operation_type" extra, either returns a tapped address to the caller or opens it for editing.
 * The addresses list is the same instance AddressAdapter shows, so changes to it followed by
 * notifyDataSetChanged update the screen. Pages come from endpoint A3009 by GET, keyed by
 * pageIndex, and AddressListCallback receives a refresh flag with each reply. Results from the
 * edit screen (request 100) and the add screen (request 101) either patch the list in
 * onActivityResult or trigger a reload.
 */
package com.norvero.schoolmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.common.cache.UrlBuilder;
import com.common.base.BaseActivity;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolmall.entity.AddressInfo;
import com.norvero.schoolmall.entity.MallParamsBuilder;
import com.norvero.schoolmall.widget.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    static final String TAG = AddressManageActivity.class.getSimpleName();

    List<AddressInfo> addresses;

    PullToRefreshListView listView;
    ToastHelper toast;
    LoadingDialog progressDialog;

    private Button addButton;

    /**
     * The page number starts at 1 and is reset to 1 on pull-down and after a set-default result.
     * Nothing in this class advances it, so pull-up requests the current pageIndex.
     */
    int pageIndex = 1;
    public AddressAdapter adapter;

    /**
     * The value is -1 when the extra is missing; only 0 switches item clicks to pick-and-return.
     */
    private int operationType;

    private void initViews() {
        addButton = (Button) findViewById(AppResources.IdResources.addAddress);
        addButton.setOnClickListener(new AddressManageAddListener(this));
        listView = (PullToRefreshListView) findViewById(AppResources.IdResources.pull_refresh_list);
        TextView emptyView = (TextView) findViewById(AppResources.IdResources.empty_view);
        listView.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(emptyView);
        ListView lv = listView.getRefreshableView();
        // The adapter shares the addresses list, so onCreate must create that list before
        // initViews runs.
        adapter = new AddressAdapter(this, addresses);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected String getPageName() {
        return getString(AppResources.StringResources.a_mall_address_list);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stamps the current date and time as the last-updated label, then reloads from page 1
        // with refresh set to true.
        String label = DateUtils.formatDateTime(
                this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        pageIndex = 1;
        loadAddresses(true);
    }

    public void loadAddresses(boolean refresh) {
        String paramsText = MallParamsBuilder.getInstance(this).getAddress(pageIndex);
        // The base URL comes from UrlBuilder here, while the other address screens use
        // ApiUrls.getBaseUrl().
        String url = UrlBuilder.build("/boss/appess/") + "A3009";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", paramsText);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new AddressListCallback(this, refresh));
    }

    public void initTitle() {
        TitleView titleView = (TitleView) findViewById(AppResources.IdResources.titleAddMan);
        titleView.setTitle(AppResources.StringResources.address_manage);
        titleView.setLeftListener(new AddressManageBackListener(this));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(
                this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadAddresses(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10: address deleted, 12: address edited, 11: reload list (edit screen, request 100); 101: address added
        if(resultCode == AddressInfo.RESULT_DELETE && requestCode == 100){
            // List.remove matches by equals, and the unparcelled address is a new object, so
            // removal works only if AddressInfo's equals matches on content.
            Bundle bundle = data.getExtras();
            if(bundle!=null){
                AddressInfo address = bundle.getParcelable("addressDelete");
                addresses.remove(address);
                adapter.notifyDataSetChanged();
            }
        }
        if(resultCode == AddressInfo.RESULT_ALTER && requestCode == 100){
            Bundle bundle = data.getExtras();
            if(bundle!=null){
                AddressInfo address = bundle.getParcelable("address");
                // Edited addresses go to adapter.updateAddress instead of being changed in this
                // list directly.
                adapter.updateAddress(address);
            }
        }
        if (resultCode == AddressInfo.RESULT_DEFAULT && requestCode == 100) {
            // A set-default result reloads from page 1 with refresh set to true, instead of
            // patching entries locally.
            this.pageIndex = 1;
            loadAddresses(true);
        }else if(resultCode == Activity.RESULT_OK && requestCode == 101 && data != null){
            // An address from the add screen (request 101) is appended at the end of the current
            // list.
            AddressInfo address = data.getParcelableExtra("address");
            addresses.add(address);
            adapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutResources.activity_address_manage);
        operationType = getIntent().getIntExtra("operation_type", -1);

        toast = new ToastHelper(this);
        progressDialog = new LoadingDialog(this);
        addresses = new ArrayList<AddressInfo>();

        initTitle();
        initViews();
        // The first load passes refresh as false with pageIndex still 1.
        loadAddresses(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 skips the header row that the pull-to-refresh ListView adds above the
        // items, so the first address sits at position 1.
        AddressInfo address = addresses.get(position - 1);
        // Operation type 0: pick an address and return it to the caller
        if (operationType == 0) {
            Intent intent = new Intent();
            intent.putExtra("address", address);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Any other operation type opens the editor with request code 100, whose results are
            // handled in onActivityResult.
            Intent intent = new Intent(this, AddressAlterActivity.class);
            intent.putExtra("address", address);
            startActivityForResult(intent,100);
        }

    }
}
