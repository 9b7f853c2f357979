/*
 * Lets the user pick mail receivers from server-supplied groups in an expandable list, mirroring
 * each pick into SendMailActivity's shared receiver store. onCreate reads the title and the
 * include_lower_unit flag and builds the views. If a network is available it then sends an
 * asynchronous GET that SelectMailRequestCallback handles, and parseReceivers turns such a
 * response into list groups, all expanded. Each selection change updates the adapter and
 * SendMailActivity, then sets the select-all checkbox from SendMailActivity.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.entity.CUser;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.entity.MailReceiver;
import com.norvero.schoolinfo.entity.MailReceiverGroup;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.MailReceiverGroupAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMailReceiverActivity extends BaseActivity implements MailReceiverGroupAdapter.OnReceiverClickListener{
	static final String TAG = SelectMailReceiverActivity.class.getSimpleName();
	static final String logTag = TAG;
	private ToastHelper toast;
	private View selectAllLayout;
	/**dialog*/
	LoadingDialog progressDialog;
	/**全选check*/
	CheckBox selectAllCheckBox;
	private ExpandableListView receiverListView;
	/**
	 * initViews shares this list with MailReceiverGroupAdapter, and parseReceivers appends to it.
	 */
	private List<MailReceiverGroup> receiverGroups = new ArrayList<MailReceiverGroup>();
	MailReceiverGroupAdapter adapter = null;
	/**
	 * Comes from the "include_lower_unit" extra and is false when that extra is absent. It sets
	 * both the request's third argument and the adapter's sub-unit hint.
	 */
	boolean includeLowerUnit;
	
	/**
	 * init title view
	 * @param title
	 */
	private void initTitleView(String title){
		TitleView titleView = (TitleView) findViewById(AppResourceIds.ViewIds.title_view);
		titleView.setTitle(title);
		titleView.setRightButtonText(AppResourceIds.StringIds.ok);
		titleView.setLeftListener(new SelectMailBackListener(this));
		titleView.setRightListener(new SelectMailConfirmListener(this));
	}
	
	/**
	 * parse receivers info.
	 * @param json
	 * @throws JSONException 
	 */
	void parseReceivers(JSONObject json) throws JSONException{
		//parse json response from server.
		JSONArray jsonArray = json.getJSONArray("list");
		// A missing or non-array "list" makes getJSONArray throw JSONException before anything is
		// added.
		Gson gson = new Gson();
		// MailReceiverGroupListType gives Gson the generic list type, so the elements become
		// MailReceiverGroup objects.
		Type type = new MailReceiverGroupListType(this).getType();
		List<MailReceiverGroup> tempGroups = gson.fromJson(jsonArray.toString(), type);
		//get no null items.
		List<MailReceiverGroup> noNullGroups = new ArrayList<MailReceiverGroup>();
		// Empty or null-array groups are dropped: of groups sized 3, 0 and null, only the first is
		// kept.
		for (MailReceiverGroup group : tempGroups) {
			if(group.array != null && group.array.size() > 0)
				noNullGroups.add(group);
		}
		receiverGroups.addAll(noNullGroups);
		adapter.notifyDataSetChanged();
		// isAllSelected is false when no receivers arrived, so the box starts unchecked for an
		// empty result.
		selectAllCheckBox.setChecked(isAllSelected());
		
		//expand all groups.
		int groupCount = adapter.getGroupCount();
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
		// The type argument is fixed to "1" rather than taken from an extra, and includeLowerUnit
		// is passed as the third argument.
		String params = builder.mailReceivers(parentId, "1", includeLowerUnit);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("json", params);
		String url = AppPrefs.getDefaultValue() + "A1003";
		HttpUtils http = new HttpUtils();
		// An expiry of 0 means a cached response for this GET is not reused.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, requestParams, new SelectMailRequestCallback(this));
	}
	
	/**
	 * init other views.
	 */
	private void initViews(){
		selectAllLayout = findViewById(AppResourceIds.ViewIds.layout_select_all_or_not);
		selectAllCheckBox = (CheckBox) findViewById(AppResourceIds.ViewIds.cb_select_all_or_not);
		receiverListView = (ExpandableListView) findViewById(AppResourceIds.ViewIds.list_view);
		TextView emptyView = (TextView) findViewById(AppResourceIds.ViewIds.empty_view);
		receiverListView.setEmptyView(emptyView);
		receiverListView.setGroupIndicator(null);
		receiverListView.setOnGroupClickListener(new MailReceiverGroupClickListener(this));
		adapter = new MailReceiverGroupAdapter(this, receiverGroups);
		adapter.setListener(this);
		// Reads includeLowerUnit, so onCreate must set that field before calling initViews.
		adapter.setShowSubUnitHint(includeLowerUnit);
		receiverListView.setAdapter(adapter);
		receiverListView.setOnChildClickListener(new MailReceiverChildClickListener(this));
	}
	
	/**
	 * check whether all the receivers been selected.
	 */
	final boolean isAllSelected(){
		//receivers list
		List<MailReceiver> receivers = adapter.getAllReceivers();
		//select all properly
		return ((receivers.size() > 0) && SendMailActivity.allReceiversSelected(receivers));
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
	public void onReceiverClick(MailReceiver receiver) {
		// Updates both selection stores in one step, so allReceiversSelected in SendMailActivity
		// agrees with the list.
		adapter.toggleSelection(receiver);
		SendMailActivity.toggleReceiver(receiver);
		selectAllCheckBox.setChecked(isAllSelected());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from any child, whatever the requestCode, closes this screen with RESULT_OK.
		if(resultCode == RESULT_OK){
			//finish the activity
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Cancels without reverting picks already stored in SendMailActivity.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResourceIds.LayoutIds.activity_select_mail_receiver);
		//check current user.
		CUser.getCurrentUser();
		//create toast.
		toast = new ToastHelper(this);
		//init progress dialog.
		progressDialog = new LoadingDialog(this);
		//get activity intent
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// Read before initViews, which passes it to the adapter, and before the request that sends
		// it.
		includeLowerUnit = intent.getBooleanExtra("include_lower_unit", false);
		initTitleView(title);
		initViews();
		String parentId = intent.getStringExtra("receiver_info");
		// Without a network only a toast shows, no request is sent and the list stays empty.
		if(!NetworkUtil.isNetworkAvailable(this)){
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
		List<MailReceiver> allReceivers = adapter.getAllReceivers();
		//computes the number.
		int receiversSize = allReceivers.size();
		//全选状态
		if(adapter.isAllSelected()){
			// The branch follows the adapter's own all-selected state; clearing also removes every
			// listed receiver from SendMailActivity.
			adapter.clearSelection();
			for (int i = 0; i < receiversSize; i++) {
				SendMailActivity.removeReceiver(allReceivers.get(i));
			}
		}else{
			//select all
			adapter.selectAll();
			// For example, with 5 receivers and 2 selected, all 5 are selected and addReceiver
			// runs 5 times, then the checkbox is set from SendMailActivity.
			for (int i = 0; i < receiversSize; i++) {
				SendMailActivity.addReceiver(allReceivers.get(i));
			}
		}
		//notify the all selected check box.
		selectAllCheckBox.setChecked(isAllSelected());
	}
}
