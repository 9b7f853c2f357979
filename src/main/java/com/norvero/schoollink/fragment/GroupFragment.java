/*
 * Lists the current user's groups and opens a group chat when one is tapped. onCreate builds the
 * toast helper and loading dialog. onCreateView inflates the layout and connects the ListView to a
 * GroupAdapter over the groups list. onViewCreated then sends the request whose GroupCallback
 * refills that same list. Fields that GroupCallback reads are package-private, and this lifecycle
 * order means the adapter and dialog exist before the request goes out.
 */
package com.norvero.schoollink.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.entity.CUser;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoollink.ResourceIds.LayoutIds;
import com.norvero.schoollink.ResourceIds.StringIds;
import com.norvero.schoollink.ResourceIds.ViewIds;
import com.norvero.schoollink.adapter.GroupAdapter;
import com.norvero.schoollink.api.ApiUrl;
import com.norvero.schoollink.entity.LinkParamsBuilder;
import com.norvero.schoollink.entity.XGroup;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    static final String TAG = GroupFragment.class.getSimpleName();


    private ToastHelper helper;
    LoadingDialog progressDialog;


    private ListView listView;
    GroupAdapter groupAdapter;
    /**
     * Created once with the fragment and handed to the adapter by reference. GroupCallback clears
     * and refills this list, so it must keep the same object.
     */
    List<XGroup> groups = new ArrayList<>();


    private void initViews(View view) {
        listView = (ListView) view.findViewById(ViewIds.list_view);
        TextView emptyView = (TextView) view.findViewById(ViewIds.empty_view);
        // The empty view is visible whenever the adapter has no rows, including before the first
        // response arrives.
        listView.setEmptyView(emptyView);
        groupAdapter = new GroupAdapter(getActivity(), groups);

        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(this);

    }


    private void requestGroups() {

        CUser user = CUser.getCurrentUser();
        // An empty orgType and negative authority bounds make loadGroups leave those filters out,
        // so the body carries only userId and serviceRange.
        String orgType = "";
        String serviceRange = "B";
        int maxAuthorityType = -1;
        int minAuthorityType = -1;
        String json = LinkParamsBuilder.getInstance(getActivity()).loadGroups(user.userId, orgType, serviceRange, maxAuthorityType, minAuthorityType);

        String url = ApiUrl.getBaseUrl() + "A1039";

        RequestParams params = new RequestParams();
        // The whole JSON request is sent as a single query parameter named json on a GET.
        params.addQueryStringParameter("json", json);

        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of zero means xUtils does not reuse a cached GET response, so each call
        // fetches again.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new GroupCallback(this));
    }



    /**
     * The null and isShowing checks let both callback paths call this without error, even when the
     * dialog is missing or was never shown.
     */
    final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected String getPageName() {
        return getString(StringIds.a_message_group_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new ToastHelper(getActivity());
        progressDialog = new LoadingDialog(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_group, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestGroups();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the adapter's getItem, which returns the XGroup at that
        // index. Its organizationId is the chat target id and orgName is the title.
        XGroup entity = (XGroup) parent.getItemAtPosition(position);
        RongIM.getInstance().startGroupChat(getActivity(), entity.organizationId, entity.orgName);

    }
}
