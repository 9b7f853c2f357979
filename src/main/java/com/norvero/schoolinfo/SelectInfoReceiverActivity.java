/*
 * Lets the user pick message receivers from server-supplied groups in an expandable list, and
 * mirrors each pick into SendInfoActivity's shared receiver store. onCreate reads the intent
 * extras and builds the views. When a network is available it then sends an asynchronous GET that
 * ReceiverLoadCallback handles, and parseReceivers turns such a response into list groups. Every
 * selection change updates both the adapter and SendInfoActivity, then sets the select-all
 * checkbox from SendInfoActivity.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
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
import com.norvero.schoolinfo.widget.ReceiverGroupAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectInfoReceiverActivity extends BaseActivity implements ReceiverGroupAdapter.OnReceiverSelectListener{
	@SuppressWarnings("unused")
	static final String TAG = SelectInfoReceiverActivity.class.getSimpleName();
	private ToastHelper toast;
	private View selectAllLayout;
	/**dialog*/
	LoadingDialog progressDialog;
	/**全选check*/
	CheckBox selectAllCheckBox;
	private ExpandableListView receiverListView;
	/**
	 * initViews hands this same list to ReceiverGroupAdapter; parseReceivers only appends to it
	 * and never clears it.
	 */
	private List<InfoReceiverGroup> receiverGroups = new ArrayList<InfoReceiverGroup>();
	ReceiverGroupAdapter adapter = null;
	String infoType;
	/**
	 * init title view
	 * @param title
	 */
	private void initTitleView(String title){
		TitleView titleView = (TitleView) findViewById(AppResourceIds.ViewIds.title_view);
		titleView.setTitle(title);
		titleView.setRightButtonText(AppResourceIds.StringIds.ok);
		titleView.setLeftListener(new ReceiverBackListener(this));
		titleView.setRightListener(new ReceiverDoneListener(this));
	}
	
	/**
	 * parse receivers info.
	 * @param json
	 * @throws JSONException 
	 */
	void parseReceivers(JSONObject json) throws JSONException{
		//parse json response from server.
		JSONArray jsonArray = json.getJSONArray("list");
		// getJSONArray throws JSONException when "list" is absent or not an array, which leaves
		// the shown groups unchanged.
		Gson gson = new Gson();
		// The full generic type from ReceiverGroupTypeToken lets Gson build each element as an
		// InfoReceiverGroup.
		Type type = new ReceiverGroupTypeToken(this).getType();
		List<InfoReceiverGroup> tempGroups = gson.fromJson(jsonArray.toString(), type);
		//get no null items.
		List<InfoReceiverGroup> noNullGroups = new ArrayList<InfoReceiverGroup>();
		// Drops groups whose array is null or empty: of A with 2 receivers, B with null and C with
		// 0, only A is kept.
		for (InfoReceiverGroup group : tempGroups) {
			if(group.array != null && group.array.size() > 0)
				noNullGroups.add(group);
		}
		receiverGroups.addAll(noNullGroups);
		adapter.notifyDataSetChanged();
		// isAllSelected needs at least one receiver and all of them contained in SendInfoActivity,
		// so an empty result leaves the box unchecked.
		selectAllCheckBox.setChecked(isAllSelected());
		//expand all groups.
		int groupCount = adapter.getGroupCount();
		// Opens every group so all receivers show without tapping the headers.
		for (int i = 0; i < groupCount; i++) {
			receiverListView.expandGroup(i);
		}
	}
	
	/**
	 * request all the receivers info.
	 * @param parentId
	 */
	private void requestReceivers(String parentId){
		//construct request params.
		InfoParamsBuilder builder = InfoParamsBuilder.getInstance(this);
		// The third builder argument is fixed to true, and the result travels as the "json" query
		// parameter.
		String params = builder.mailReceivers(parentId, infoType, true);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("json", params);
		String url = AppPrefs.getDefaultValue() + "A1003";
		HttpUtils http = new HttpUtils();
		// An expiry of 0 means a cached response for this request is not reused, so each opening
		// fetches current data.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, requestParams, new ReceiverLoadCallback(this));
	}
	
	/**
	 * init other views.
	 */
	private void initViews(){
		// Assigns adapter and selectAllCheckBox, which parsing and every click handler use, so it
		// must run before any response or click is handled.
		selectAllLayout = findViewById(AppResourceIds.ViewIds.layout_select_all_or_not);
		selectAllCheckBox = (CheckBox) findViewById(AppResourceIds.ViewIds.cb_select_all_or_not);
		receiverListView = (ExpandableListView) findViewById(AppResourceIds.ViewIds.list_view);
		TextView emptyView = (TextView) findViewById(AppResourceIds.ViewIds.empty_view);
		receiverListView.setEmptyView(emptyView);
		receiverListView.setGroupIndicator(null);
		receiverListView.setOnGroupClickListener(new ReceiverGroupClickListener(this));
		adapter = new ReceiverGroupAdapter(this, receiverGroups);
		adapter.setSelectListener(this);
		receiverListView.setAdapter(adapter);
		receiverListView.setOnChildClickListener(new ReceiverChildClickListener(this));
	}
	
	/**
	 * check whether all the receivers been selected.
	 */
	final boolean isAllSelected(){
		//receivers list
		List<InfoReceiver> receivers = adapter.getAllReceivers();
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
	public void onReceiverSelect(InfoReceiver receiver) {
		// Flips the receiver in both the adapter and SendInfoActivity so the two stay in step,
		// then re-derives the select-all box.
		adapter.toggleSelection(receiver);
		SendInfoActivity.toggleReceiver(receiver);
		selectAllCheckBox.setChecked(isAllSelected());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from any child, whatever the requestCode, closes this screen with RESULT_OK
		// too.
		if(resultCode == RESULT_OK){
			//finish the activity
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Toggles already pushed into SendInfoActivity are not undone on cancel.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResourceIds.LayoutIds.activity_select_info_receiver);
		//create toast.
		toast = new ToastHelper(this);
		//init progress dialog.
		progressDialog = new LoadingDialog(this);
		//get activity intent
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		infoType = intent.getStringExtra("info_type");
		initTitleView(title);
		initViews();
		String parentId = intent.getStringExtra("receiver_info");
		NetworkUtil networkUtil = new NetworkUtil();
		boolean isNetworkAvailable = networkUtil.isNetworkAvailable(this);
		// Without a network only a toast shows and no request is sent, so the empty view stays.
		if(!isNetworkAvailable){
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
		List<InfoReceiver> allReceivers = adapter.getAllReceivers();
		//computes the number.
		int receiversSize = allReceivers.size();
		//全选状态
		if(adapter.isAllSelected()){
			// The branch follows the adapter's own state, while the checkbox below follows
			// SendInfoActivity; clearing also removes every listed receiver from SendInfoActivity.
			adapter.clearSelection();
			for (int i = 0; i < receiversSize; i++) {
				SendInfoActivity.removeReceiver(allReceivers.get(i));
			}
		}else{
			//select all
			adapter.selectAll();
			// With 3 receivers and 1 selected, all 3 become selected and addReceiver runs for
			// each, the already chosen one included.
			for (int i = 0; i < receiversSize; i++) {
				SendInfoActivity.addReceiver(allReceivers.get(i));
			}
		}
		//notify the all selected check box.
		selectAllCheckBox.setChecked(isAllSelected());
	}
}
