/*
 * Lists the user's devices in a pull-to-refresh list and lets the user open, add, rename or delete
 * one. A tap opens MyCameraListActivity for that device's serial. A long press stores the row in
 * selectedDevice and shows a three-item options dialog, whose codes onFilterSelected turns into a
 * delete confirmation or a rename dialog. selectedDevice is the state those later steps share: the
 * rename dialog is prefilled with its name, onSubmit posts its serial with the new title, and
 * DeleteDeviceTask, started from deleteDevice, deletes it through EzvizAPI in the background and
 * sends the server delete with its serial only on success. A RESULT_OK return from a started
 * activity reloads the list from page 1.
 */
package com.norvero.realtime.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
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
import com.norvero.R;
import com.norvero.realtime.config.ApiConfig;
import com.norvero.realtime.entity.MyDeviceInfo;
import com.norvero.realtime.entity.RealParamsBuilder;
import com.norvero.realtime.fragment.FeedbackDialogFragment;
import com.norvero.realtime.widget.DeviceListAdapter;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的设备列表
 * 
 * @ClassName: MyDeviceListActivity
 *
 */
public class MyDeviceListActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		FilterDialogFragment.OnFilterSelectedListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		FeedbackDialogFragment.OnFeedbackSubmitListener {
	final static String TAG = MyDeviceListActivity.class.getSimpleName();

	ToastHelper toaster;
	LoadingDialog loadingDialog;

	PullToRefreshListView pullRefreshListView;
	private List<MyDeviceInfo> deviceList;
	private DeviceListAdapter deviceAdapter;

	private ImageView addDeviceButton;
	private ImageView deleteDeviceButton;

	/** 当前列表分页 */
	int pageIndex = 1;

	/**
	 * Filled from R.array.item_edit_device in onCreate; showOptionsDialog reads indices 0 to 2, so
	 * the array needs at least three entries.
	 */
	private String[] editItems;

	private EzvizAPI ezvizApi = null;

	/**
	 * Null until the first long press; the rename prefill and onSubmit dereference it directly,
	 * while DeleteDeviceTask returns false when it is null.
	 */
	private MyDeviceInfo selectedDevice;

	/**
	 * Sends the device serial as a POST whose JSON still travels in the query string, unlike
	 * updateDeviceRequest, which puts it in the form body.
	 */
	private void deleteDeviceRequest(String deviceSerial) {
		String json = RealParamsBuilder.getInstance(this).deleteDevice(
				deviceSerial);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		String url = ApiConfig.getBaseUrl() + "A7014";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new MyDeleteDeviceCallback(this));
	}

	private void updateDeviceRequest(String deviceSerial, String title) {
		String json = RealParamsBuilder.getInstance(this).updateDeviceInfo(
				deviceSerial, title);
		RequestParams params = new RequestParams();
		// The header declares the form body as UTF-8, which matters for a device title typed with
		// non-ASCII characters.
		params.setHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter("json", json);
		String url = ApiConfig.getBaseUrl() + "A7017";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new MyUpdateDeviceCallback(this));
	}

	/**
	 * 加载设备数据
	 */
	void loadDevices(JSONArray result, boolean isRefresh) {
		// An empty array still clears the list on a refresh, so a user
		// with no devices sees the empty view.
		if (result != null) {
			Gson gson = new Gson();
			Type type = new MyDeviceListTypeToken(this).getType();
			List<MyDeviceInfo> list = gson.fromJson(result.toString(), type);
			// Unlike the camera list, an empty page is not skipped when loading more; it parses to
			// an empty list and the adapter is notified with no change.
			if (isRefresh) {
				deviceList.clear();
				deviceAdapter.notifyDataSetChanged();
			}
			deviceList.addAll(list);
			deviceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the request from pageIndex alone and sends a GET; the callback is handed isRefresh
	 * along with this activity.
	 */
	void fetchDeviceList(boolean isRefresh) {
		String json = RealParamsBuilder.getInstance(this).fetchMyDeviceList(
				pageIndex);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		String url = ApiConfig.getBaseUrl() + "A7003";
		HttpUtils httpUtils = new HttpUtils();
		// Zero expiry keeps xUtils from answering the GET from its cache, so a reload after an
		// add, rename or delete fetches from the server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new MyDeviceListRequestCallback(this, isRefresh));
	}

	private void initTitleBar() {
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.my_device);
		titleView.setRightVisibility(View.INVISIBLE);
		titleView.setLeftListener(new MyDeviceListFinishListener(this));
	}

	private void initButtons() {
		addDeviceButton = (ImageView) findViewById(R.id.iv_add_device);
		deleteDeviceButton = (ImageView) findViewById(R.id.iv_delete_device);
	}

	private void showOptionsDialog() {
		ArrayList<DialogItem> data = new ArrayList<DialogItem>();
		// These codes are what onFilterSelected matches: "100" opens the delete confirmation,
		// "101" the rename dialog, and "-1" matches neither branch, so choosing it triggers
		// nothing in this activity.
		data.add(new DialogItem("100", editItems[0]));
		data.add(new DialogItem("101", editItems[1]));
		data.add(new DialogItem("-1", editItems[2]));
		FilterDialogFragment dialog = new FilterDialogFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("data", data);
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "tag");
	}

	private void initListView() {
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		TextView emptyView = (TextView) findViewById(R.id.empty_view);

		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.setEmptyView(emptyView);

		ListView listView = pullRefreshListView.getRefreshableView();
		listView.setAdapter(deviceAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Checks both null and isShowing, so it can be called from onCancelled or after a result
	 * without knowing whether the dialog is up.
	 */
	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showDeleteConfirm() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_alert,
				null, false);
		TextView tv = (TextView) view.findViewById(R.id.dialog_content);
		Button btnOK = (Button) view.findViewById(R.id.btn_positive);
		Button btnCancel = (Button) view.findViewById(R.id.btn_negative);
		tv.setText(R.string.hint_to_delete);
		btnOK.setText(R.string.ok);
		btnCancel.setText(R.string.cancel);

		Dialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before the custom view goes on its window, because an AlertDialog
		// installs its own layout when first shown and would replace a view set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Two thirds of the screen width, e.g. 1080 pixels gives 1080 * 2 / 3 = 720; multiplying
		// before dividing avoids losing the remainder, and setAttributes applies it to the already
		// shown window.
		lp.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		window.setAttributes(lp);

		btnOK.setOnClickListener(new MyDeviceListConfirmListener(this, dialog));
		btnCancel.setOnClickListener(new MyDeviceListDismissListener(this, dialog));
	}

	@Override
	public void onFilterSelected(IFilter filter, Bundle args) {
		// The cast holds because showOptionsDialog puts only DialogItem objects into the dialog's
		// data.
		DialogItem dItem = (DialogItem) filter;
		if ("100".equals(dItem.code)) {
			// delete one device
			showDeleteConfirm();
		} else if ("101".equals(dItem.code)) {
			FeedbackDialogFragment dialog = new FeedbackDialogFragment();
			Bundle saParams = new Bundle();
			saParams.putInt("input_type", 1);
			saParams.putString("title", getString(R.string.device_title));
			saParams.putString("text_hint",
					getString(R.string.input_device_title));
			// Prefills the rename field with the long-pressed device's current name, which needs
			// selectedDevice to be set.
			saParams.putString("text_text", selectedDevice.deviceName);
			saParams.putInt("max_len", 30);
			dialog.setArguments(saParams);
			dialog.show(getSupportFragmentManager(), "input title dialog");
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_real_device_list);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// update the label's last update time
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// reload data
		pageIndex = 1;
		fetchDeviceList(true);
	}

	/**
	 * The type argument is unused; the serial comes from selectedDevice, so the new title goes to
	 * the device that was long-pressed.
	 */
	@Override
	public void onSubmit(String title, int type) {
		// change the name
		updateDeviceRequest(selectedDevice.deviceSerial, title);
	}

	public void addDevice(View view) {
		Intent intent = new Intent(this, DeviceDetailActivity.class);
		intent.putExtra("operation_type", 11);
		// Request code 100 is not checked on return; onActivityResult looks only at RESULT_OK.
		startActivityForResult(intent, 100);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// update the label's last update time
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		fetchDeviceList(false);
	}

	public void deleteDevice(View view) {
		// The empty array only satisfies the varargs signature; doInBackground ignores its
		// parameters and reads selectedDevice instead.
		new DeleteDeviceTask().execute(new String[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK return, such as after adding a device through DeviceDetailActivity, reloads
		// from page 1 and replaces the rows.
		if (resultCode == RESULT_OK) {
			pageIndex = 1;
			fetchDeviceList(true);
		}
	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device_list);

		toaster = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);

		// The list and adapter must exist before initListView attaches deviceAdapter, and
		// editItems must be loaded before any long press opens the options dialog.
		deviceList = new ArrayList<MyDeviceInfo>();
		deviceAdapter = new DeviceListAdapter(this, deviceList);
		ezvizApi = EzvizAPI.getInstance();

		editItems = getResources().getStringArray(R.array.item_edit_device);

		initTitleBar();
		initButtons();
		initListView();

		// The first load appends to an empty list; since loadDevices does not skip empty arrays, a
		// user with no devices still ends on the empty view.
		fetchDeviceList(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyDeviceInfo dInfo = (MyDeviceInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, MyCameraListActivity.class);
		// Passes only the serial, which MyCameraListActivity reads from "device_serial"; started
		// without a result because nothing here reacts to its return.
		intent.putExtra("device_serial", dInfo.deviceSerial);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectedDevice = (MyDeviceInfo) parent.getItemAtPosition(position);
		showOptionsDialog();
		// Returning true consumes the long press so the same touch does not also fire onItemClick
		// and open the camera list.
		return true;
	}

	/**
	 * Runs the EzvizAPI delete off the UI thread with the loading dialog shown, then hands the
	 * outcome back on the UI thread to onDeleteResult.
	 */
	class DeleteDeviceTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onCancelled() {
			dismissLoading();
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			EzvizAPI ezvizAPI = EzvizAPI.getInstance();
			// Stays false when selectedDevice is null or deleteDevice throws BaseException, so the
			// returned Boolean is never null when onDeleteResult unboxes it.
			boolean delete = false;
			try {
				if (selectedDevice == null)
					return false;
				delete = ezvizAPI.deleteDevice(selectedDevice.deviceId);
				Logger.log(TAG, "delete success " + delete);
			} catch (BaseException e) {
				e.printStackTrace();
			}
			return delete;
		}

		protected void onDeleteResult(Boolean delete) {
			dismissLoading();

			// The server delete request follows only a true result from EzvizAPI; on false nothing
			// further is sent.
			if (delete) {
				deleteDeviceRequest(selectedDevice.deviceSerial);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onDeleteResult(result);
		}
	}
}
