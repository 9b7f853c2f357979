/*
 * This flat-list variant of the mail receiver picker requests the same endpoint by POST, with type
 * "1" and the include_lower_unit flag. It then shows only the receivers of the first non-empty
 * group returned. Picks are kept in step between MailReceiverAdapter and SendMailActivity's shared
 * store, and after each change the select-all checkbox is set from SendMailActivity. A RESULT_OK
 * from a child closes this screen with RESULT_OK, and back closes it with RESULT_CANCELED.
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
import com.norvero.schoolinfo.entity.MailReceiver;
import com.norvero.schoolinfo.entity.MailReceiverGroup;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.MailReceiverAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMailSubReceiverActivity extends BaseActivity implements MailReceiverAdapter.OnItemClickListener{
	static final String TAG = SelectMailSubReceiverActivity.class.getSimpleName();
	static final String logTag = TAG;
	/**全选layout*/
	private View selectAllLayout;
	/**全选check*/
	CheckBox selectAllCheckBox;
	/**dialog*/
	LoadingDialog progressDialog;
	/**
	 * This is the backing list passed to MailReceiverAdapter in initViews, and parseReceivers
	 * appends to it.
	 */
	private List<MailReceiver> receivers = new ArrayList<MailReceiver>();
	MailReceiverAdapter adapter = null;
	/**
	 * Comes from the "include_lower_unit" extra and is false by default. It drives the request's
	 * third argument and the adapter's sub-unit hint.
	 */
	boolean includeLowerUnit;
	private ToastHelper toast;
	/**
	 * init title view
	 * @param title
	 */
	private void initTitleView(String title){
		TitleView titleView = (TitleView) findViewById(AppResourceIds.ViewIds.title_view);
		titleView.setTitle(title);
		titleView.setRightButtonText(AppResourceIds.StringIds.ok);
		titleView.setLeftListener(new SubMailReceiverBackListener(this));
		titleView.setRightListener(new SubMailReceiverConfirmListener(this));
	}
	
	/**
	 * parse receivers info.
	 * @param json
	 * @throws JSONException 
	 */
	void parseReceivers(JSONObject json) throws JSONException{
		//parse json response from server.
		JSONArray jsonArray = json.getJSONArray("list");
		// getJSONArray above throws JSONException when "list" is missing, so nothing is added.
		Gson gson = new Gson();
		// SubMailReceiverGroupListType supplies the generic list type Gson needs for
		// MailReceiverGroup elements.
		Type type = new SubMailReceiverGroupListType(this).getType();
		List<MailReceiverGroup> tempGroups = gson.fromJson(jsonArray.toString(), type);
		//get no null items.
		List<MailReceiverGroup> noNullGroups = new ArrayList<MailReceiverGroup>();
		for (MailReceiverGroup group : tempGroups) {
			// A group counts only if its array is non-null and non-empty.
			if(group.array != null && group.array.size() > 0)
				noNullGroups.add(group);
		}
		//only the first group's receivers are shown.
		if (noNullGroups.size() > 0) {
			// Only the first kept group's receivers are listed: from [null array, X with 4, Y with
			// 1] the list gets X's 4 receivers.
			receivers.addAll(noNullGroups.get(0).array);
			adapter.notifyDataSetChanged();
		}
		// Set even when nothing was added; with no receivers isAllSelected returns false.
		selectAllCheckBox.setChecked(isAllSelected());
	}
	
	/**
	 * request all the receivers info.
	 * @param parentId
	 */
	private void requestReceivers(String parentId){
		//construct request params.
		InfoParamsBuilder builder = InfoParamsBuilder.getInstance(this);
		// The type is fixed to "1", and includeLowerUnit goes in as the third argument.
		String params = builder.mailReceivers(parentId, "1", includeLowerUnit);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("json", params);
		String url = AppPrefs.getDefaultValue() + "A1003";
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		// Sent as POST although the "json" value was added as a query-string parameter;
		// SubMailReceiverRequestCallback receives the response later.
		http.send(HttpRequest.HttpMethod.POST, url, requestParams, new SubMailReceiverRequestCallback(this));
	}
	
	/**
	 * init other views.
	 */
	private void initViews(){
		selectAllLayout = findViewById(AppResourceIds.ViewIds.layout_select_all_or_not);
		selectAllCheckBox = (CheckBox) findViewById(AppResourceIds.ViewIds.cb_select_all_or_not);
		ListView receiverListView = (ListView) findViewById(AppResourceIds.ViewIds.list_view);
		TextView emptyView = (TextView) findViewById(AppResourceIds.ViewIds.empty_view);
		receiverListView.setEmptyView(emptyView);
		adapter = new MailReceiverAdapter(this, receivers);
		adapter.setListener(this);
		receiverListView.setAdapter(adapter);
		// Called after setAdapter here; it reads includeLowerUnit, so that field must already be
		// set when initViews runs.
		adapter.setShowSubUnitHint(includeLowerUnit);
		receiverListView.setOnItemClickListener(new SubMailReceiverItemClickListener(this));
	}
	
	/**
	 * check whether all the receivers been selected.
	 */
	final boolean isAllSelected(){
		//receivers list
		List<MailReceiver> receivers = adapter.getReceivers();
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
	public void onItemClick(MailReceiver receiver) {
		// Toggles the adapter and SendMailActivity together, so the checkbox, which is derived
		// from SendMailActivity, matches the list.
		adapter.toggleSelection(receiver);
		SendMailActivity.toggleReceiver(receiver);
		selectAllCheckBox.setChecked(isAllSelected());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is propagated, regardless of requestCode.
		if(resultCode == RESULT_OK){
			//finish the activity
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Picks already stored in SendMailActivity stay there after cancel.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResourceIds.LayoutIds.activity_select_mail_sub_receiver);
		//init progress dialog.
		progressDialog = new LoadingDialog(this);
		toast = new ToastHelper(this);
		//get intent.
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		// Must be read before initViews, which hands it to the adapter.
		includeLowerUnit = intent.getBooleanExtra("include_lower_unit", false);
		initTitleView(title);
		initViews();
		String parentId = intent.getStringExtra("receiver_info");
		// With no network only a toast appears; no request is made and the empty view stays.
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
		List<MailReceiver> allReceivers = adapter.getReceivers();
		//computes the number.
		int receiversSize = allReceivers.size();
		//全选状态
		if(adapter.isAllSelected()){
			// The adapter's state decides the branch; clearing removes each listed receiver from
			// SendMailActivity.
			adapter.clearSelection();
			for (int i = 0; i < receiversSize; i++) {
				SendMailActivity.removeReceiver(allReceivers.get(i));
			}
		}else{
			//select all
			adapter.selectAll();
			// Selecting all adds every listed receiver to SendMailActivity, including ones already
			// chosen, and the checkbox is then recomputed.
			for (int i = 0; i < receiversSize; i++) {
				SendMailActivity.addReceiver(allReceivers.get(i));
			}
		}
		//notify the all selected check box.
		selectAllCheckBox.setChecked(isAllSelected());
	}
}
