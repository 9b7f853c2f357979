/*
 * This flat-list variant of the info receiver picker fetches the same endpoint, but by POST, and
 * shows only the receivers of the first non-empty group returned. Picks are mirrored between
 * ReceiverListAdapter and SendInfoActivity's shared store. After each change in the shown
 * handlers, the select-all checkbox is re-derived from SendInfoActivity. onCreate reads the
 * extras, builds the views, then requests data only if a network is available. A RESULT_OK from a
 * child closes this screen with RESULT_OK.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.entity.InfoReceiver;
import com.norvero.schoolinfo.entity.InfoReceiverGroup;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.ReceiverListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectInfoSubReceiverActivity extends BaseActivity implements ReceiverListAdapter.OnReceiverItemClickListener{
	@SuppressWarnings("unused")
	static final String TAG = SelectInfoSubReceiverActivity.class.getSimpleName();
	static final String logTag = TAG;
	/**全选layout*/
	private View selectAllLayout;
	/**全选check*/
	CheckBox selectAllCheckBox;
	/**dialog*/
	LoadingDialog progressDialog;
	/**
	 * This is the backing list handed to ReceiverListAdapter in initViews, and parseReceivers
	 * appends to it.
	 */
	private List<InfoReceiver> receivers = new ArrayList<InfoReceiver>();
	ReceiverListAdapter adapter = null;
	String infoType;
	private ToastHelper toast;
	/**
	 * init title view
	 * @param title
	 */
	private void initTitleView(String title){
		TitleView titleView = (TitleView) findViewById(AppResourceIds.ViewIds.title_view);
		titleView.setTitle(title);
		titleView.setRightButtonText(AppResourceIds.StringIds.ok);
		titleView.setLeftListener(new SubReceiverFinishListener(this));
		titleView.setRightListener(new SubReceiverConfirmListener(this));
	}
	
	/**
	 * parse receivers info.
	 * @param json
	 * @throws JSONException 
	 */
	void parseReceivers(JSONObject json) throws JSONException{
		//parse json response from server.
		JSONArray jsonArray = json.getJSONArray("list");
		// getJSONArray above throws JSONException if "list" is missing, so nothing is added.
		Gson gson = new Gson();
		// InfoReceiverGroupListType supplies the generic list type Gson needs to build
		// InfoReceiverGroup elements.
		Type type = new InfoReceiverGroupListType(this).getType();
		List<InfoReceiverGroup> tempGroups = gson.fromJson(jsonArray.toString(), type);
		//get no null items.
		List<InfoReceiverGroup> noNullGroups = new ArrayList<InfoReceiverGroup>();
		// Keeps only groups whose array is non-null and non-empty.
		for (InfoReceiverGroup group : tempGroups) {
			if(group.array != null && group.array.size() > 0)
				noNullGroups.add(group);
		}
		//only the first group's receivers are shown.
		if (noNullGroups.size() > 0) {
			// Only the first kept group is shown: from [empty, X with 3, Y with 2] the list gets
			// X's 3 receivers and Y is ignored; with no kept group nothing changes.
			receivers.addAll(noNullGroups.get(0).array);
			adapter.notifyDataSetChanged();
		}
		// Runs even when nothing was added; with no receivers isAllSelected is false.
		selectAllCheckBox.setChecked(isAllSelected());
	}
	
	/**
	 * request all the receivers info.
	 * @param parentId
	 */
	private void requestReceivers(String parentId){
		//construct request params.
		InfoParamsBuilder builder = InfoParamsBuilder.getInstance(this);
		// infoType and the parent id go to the builder with the third argument fixed to true.
		String params = builder.mailReceivers(parentId, infoType, true);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("json", params);
		String url = AppPrefs.getDefaultValue() + "A1003";
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		// The request uses POST, yet the "json" value was added as a query-string parameter; the
		// response reaches SubReceiverRequestCallback asynchronously.
		http.send(HttpRequest.HttpMethod.POST, url, requestParams, new SubReceiverRequestCallback(this));
	}
	
	/**
	 * init other views.
	 */
	private void initViews(){
		// Must run before any response or click is handled, since it assigns adapter and
		// selectAllCheckBox.
		selectAllLayout = findViewById(AppResourceIds.ViewIds.layout_select_all_or_not);
		selectAllCheckBox = (CheckBox) findViewById(AppResourceIds.ViewIds.cb_select_all_or_not);
		ListView receiverListView = (ListView) findViewById(AppResourceIds.ViewIds.list_view);
		TextView emptyView = (TextView) findViewById(AppResourceIds.ViewIds.empty_view);
		receiverListView.setEmptyView(emptyView);
		adapter = new ReceiverListAdapter(this, receivers);
		adapter.setSelectListener(this);
		receiverListView.setAdapter(adapter);
		receiverListView.setOnItemClickListener(new InfoReceiverItemClickListener(this));
	}
	
	/**
	 * check whether all the receivers been selected.
	 */
	final boolean isAllSelected(){
		//receivers list
		List<InfoReceiver> receivers = adapter.getReceivers();
		//select all properly
		return ((receivers.size() > 0) && SendInfoActivity.containsAllReceivers(receivers));
	}
	
	/**
	 * dismiss the dialog.
	 */
	final void dismissDialog(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onReceiverClick(InfoReceiver receiver) {
		// Toggles in the adapter and SendInfoActivity together so isAllSelected, which reads only
		// SendInfoActivity, matches what the list shows.
		adapter.toggleSelection(receiver);
		SendInfoActivity.toggleReceiver(receiver);
		selectAllCheckBox.setChecked(isAllSelected());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Propagates a child's RESULT_OK regardless of requestCode; other results leave this
		// screen open.
		if(resultCode == RESULT_OK){
			//finish the activity
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Reports cancel without reverting picks already stored in SendInfoActivity.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResourceIds.LayoutIds.activity_select_info_sub_receiver);
		//init progress dialog.
		progressDialog = new LoadingDialog(this);
		toast = new ToastHelper(this);
		//get intent.
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		infoType = intent.getStringExtra("info_type");
		initTitleView(title);
		initViews();
		String parentId = intent.getStringExtra("receiver_info");
		NetworkUtil networkUtil = new NetworkUtil();
		// With no network only a toast appears and the list stays empty.
		if (!networkUtil.isNetworkAvailable(this)) {
			toast.showToast(AppResourceIds.StringIds.error_network);
		}else{
			requestReceivers(parentId);
		}
	}

	/**
	 * select all or cancel select all.
	 */
	public void selectAllOrNot(View v){
		//接收者queue
		List<InfoReceiver> allReceivers = adapter.getReceivers();
		//computes the number.
		int receiversSize = allReceivers.size();
		//全选状态
		if(adapter.isAllSelected()){
			// The adapter's selection decides the branch; each listed receiver is then removed
			// from SendInfoActivity, or in the else branch added to it.
			adapter.clearSelection();
			for (int i = 0; i < receiversSize; i++) {
				SendInfoActivity.removeReceiver(allReceivers.get(i));
			}
		}else{
			//select all
			adapter.selectAll();
			// For example, 2 of 4 selected means not all, so all 4 are selected and added, then
			// the checkbox turns on if SendInfoActivity now contains all 4.
			for (int i = 0; i < receiversSize; i++) {
				SendInfoActivity.addReceiver(allReceivers.get(i));
			}
		}
		//notify the all selected check box.
		selectAllCheckBox.setChecked(isAllSelected());
	}
}
