/*
 * Paged, pull-to-refresh list of a group's members, loaded from endpoint A1017 for the groupId
 * extra. requestMembers sends a GET whose answer reaches GroupMemberLoadCallback, which adds each
 * page to members, advances pageIndex and stores the page through cacheMembers. Pulling down
 * resets to page 1 and replaces the list, while pulling up appends the next page. Tapping a row
 * opens PersonalCardActivity for that member. The fields are package-private because the callback
 * reads and changes them.
 */
package com.norvero.schoollink;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoollink.api.ApiUrl;
import com.norvero.schoollink.adapter.GroupMemberAdapter;
import com.norvero.schoollink.data.ImInfoStore;
import com.norvero.schoollink.entity.GroupMember;
import com.norvero.schoollink.entity.LinkParamsBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    static final String TAG = GroupMemberActivity.class.getSimpleName();
    LoadingDialog loadingDialog;
    ToastHelper toaster;
    PullToRefreshListView listView;
    GroupMemberAdapter adapter = null;
    /**
     * The same list is handed to the adapter; the callback changes it and then calls
     * notifyDataSetChanged.
     */
    List<GroupMember> members = new ArrayList<GroupMember>();
    /**
     * Next page to request: 1 at start, raised by one after each successful load, so after the
     * first load a pull-up asks for page 2.
     */
    int pageIndex = 1;

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.a_message_member_list);
    }

    private String groupId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_group_member);

        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        String title = intent.getStringExtra("title");
        initTitleBar(title);
        toaster = new ToastHelper(this);
        loadingDialog = new LoadingDialog(this);
        // The list and adapter must exist, and toaster and loadingDialog be built, before the
        // first request, because the callback uses all of them.
        initList();
        requestMembers(false);
    }

    private void initTitleBar(String title){
        TitleView titleView = (TitleView)findViewById(ResourceIds.ViewIds.title_view);
        titleView.setTitle(title);
        titleView.setRightVisibility(View.INVISIBLE);
        titleView.setLeftListener(new GroupMemberBackListener(this));
    }

    /**
     * Saves only the page just loaded, synchronously, with the loading dialog up; a DbException is
     * printed and the dialog is still dismissed.
     */
    void cacheMembers(List<GroupMember> members){
        loadingDialog.show();
        ImInfoStore infoStore = new ImInfoStore(this);
        try {
            infoStore.saveMembers(members);
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            dismissLoading();
        }
    }

    private void requestMembers(boolean replace){
        String paramsJson = LinkParamsBuilder.getInstance(this).loadGroupMember(groupId, pageIndex);
        String url = ApiUrl.getBaseUrl() + "A1017";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", paramsJson);
        HttpUtils ht = new HttpUtils();
        // Cache expiry 0 makes each GET go to the network, so a repeated request for the same page
        // is not answered from the HTTP cache.
        ht.configCurrentHttpCacheExpiry(0);
        ht.send(HttpRequest.HttpMethod.GET, url, params, new GroupMemberLoadCallback(this, replace));
    }

    private void initList() {
        listView = (PullToRefreshListView) findViewById(ResourceIds.ViewIds.pull_refresh_list);
        TextView emptyView = (TextView) findViewById(ResourceIds.ViewIds.empty_view);
        listView.setOnRefreshListener(this);
        // BOTH enables pull-down (refresh from page 1) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The empty view is shown while the adapter has no rows.
        listView.setEmptyView(emptyView);

        ListView refreshList = listView.getRefreshableView();
        adapter = new GroupMemberAdapter(this, members);
        refreshList.setAdapter(adapter);
        refreshList.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Reset before the request so page 1 is fetched, and replace tells the callback to clear
        // the old rows first.
        pageIndex = 1;
        requestMembers(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Uses the current pageIndex without changing it; only a successful load advances it.
        requestMembers(false);
    }

    final void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taking the row from the AdapterView, not from members, lets it resolve the position with
        // any header rows counted.
        GroupMember member = (GroupMember) adapterView.getItemAtPosition(i);
        Intent intent = new Intent(this, PersonalCardActivity.class);
        intent.putExtra("user_id",member.userId);
        startActivity(intent);
    }
}
