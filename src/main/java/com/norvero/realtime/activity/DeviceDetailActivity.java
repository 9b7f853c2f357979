/*
 * Screen for adding a camera device or editing an existing one: an "operation_type" extra of 10
 * edits, and any other value adds. Title, address and description come back from
 * FeedbackDialogFragment through onSubmit. The device number and verify code come from
 * InputDeviceNoActivity through onActivityResult. Type and access right come from
 * FilterDialogFragment through onFilterSelected. In edit mode, saving posts an update straight
 * away. In add mode it copies the form into fields, checks the device with the Ezviz SDK in
 * VerifyDeviceTask, and posts the add request only when that check returns an accepted code.
 */
package com.norvero.realtime.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.common.util.PreferenceHelper;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.realtime.config.ApiConfig;
import com.norvero.realtime.entity.AccessRight;
import com.norvero.realtime.entity.DeviceType;
import com.norvero.realtime.entity.IFilter;
import com.norvero.realtime.entity.MyCameraInfo;
import com.norvero.realtime.entity.RealParamsBuilder;
import com.norvero.realtime.fragment.FeedbackDialogFragment;
import com.norvero.realtime.fragment.FilterDialogFragment;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备
 *
 */
public class DeviceDetailActivity extends BaseFragmentActivity implements 
FeedbackDialogFragment.OnFeedbackSubmitListener, FilterDialogFragment.FilterSelectListener{
	/**
	 * These are sent to the dialog as "input_type" and come back to onSubmit, which uses them to
	 * pick the text view that gets the value.
	 */
	public static int INPUT_TITLE = 100;
	public static int INPUT_ADDRESS = 101;
	public static int INPUT_DESCRIPTION = 102;
	
	/**
	 * These are sent to FilterDialogFragment as "filter_type" and compared in onFilterSelected to
	 * tell a type choice from a right choice.
	 */
	private static int FILTER_DEVICE_TYPE = 0;
	private static int FILTER_ACCESS_RIGHT = 1;
	
	static final String TAG = DeviceDetailActivity.class.getSimpleName();
	
	private TextView deviceNoText;
	private TextView titleText;
	private TextView addressText;
	private TextView descriptionText;
	private TextView typeText;
	private TextView accessRightText;
	
	/**
	 * save copies deviceNo, deviceTitle, deviceAddress, deviceDescription and organizationId from
	 * the form, and VerifyDeviceTask reads these copies. verifyCode is set only by
	 * onActivityResult.
	 */
	private String deviceNo;
	private String verifyCode;
	private String deviceTitle;
	private String deviceAddress;
	private String deviceDescription;
	private String organizationId;
	/**
	 * These are the current selections, set in initViews and replaced in onFilterSelected. Both
	 * save paths refuse to submit while either one is null.
	 */
	private DeviceType deviceType;
	private AccessRight accessRight;
	
	ToastHelper toaster;
	LoadingDialog loadingDialog;
	
	boolean goToDeviceList = false;
	/**
	 * 11 means add and 10 means edit, as isEditMode shows. onCreate overwrites this from the
	 * intent and keeps 11 when the extra is absent.
	 */
	private int operationType = 11;
	private MyCameraInfo cameraInfo;
	
	final boolean isEditMode(){
		return operationType == 10;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_video_device_detail);
		toaster = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);
		Intent intent = getIntent();
		operationType = intent.getIntExtra("operation_type", 11);
		goToDeviceList = intent.getBooleanExtra("go_to_device_list", false);
		
		// In edit mode this extra must be present, because initViews and submitCameraUpdate read
		// cameraInfo without a null check. In add mode it may be null.
		cameraInfo = intent.getParcelableExtra("camera_info");
		initViews();
	}
	
	@Override
	protected String getPageName() {
		return getString(ResourceIds.StringRes.a_real_camera_detail);
	}
	
	private void initViews(){
		
		TitleView titleView = (TitleView) findViewById(ResourceIds.IdRes.title_view);
		titleView.setTitle(ResourceIds.StringRes.device_detail);
		titleView.setRightButtonText(ResourceIds.StringRes.save);
		titleView.setLeftListener(new DeviceDetailFinishListener(this));
		titleView.setRightListener(new DeviceDetailSaveListener(this));
		
		View deviceLayout = findViewById(ResourceIds.IdRes.layout_device_no);
		deviceNoText = (TextView)findViewById(ResourceIds.IdRes.tv_device_no);
		titleText = (TextView)findViewById(ResourceIds.IdRes.tv_device_title);
		addressText = (TextView)findViewById(ResourceIds.IdRes.tv_device_address);
		descriptionText = (TextView)findViewById(ResourceIds.IdRes.tv_device_description);
		typeText = (TextView)findViewById(ResourceIds.IdRes.tv_device_type);
		accessRightText = (TextView)findViewById(ResourceIds.IdRes.tv_device_access_right);
		
		Button liveButton = (Button) findViewById(ResourceIds.IdRes.btn_live);
		
		// Edit mode hides the device-number row and fills the form from cameraInfo. The type or
		// right text stays blank when findByCode finds no match.
		if(isEditMode()){
			titleView.setTitle(ResourceIds.StringRes.camera_detail);
			deviceLayout.setVisibility(View.GONE);
			titleText.setText(cameraInfo.cameraName);
			addressText.setText(cameraInfo.address);
			descriptionText.setText(cameraInfo.introduction);
			
			deviceType = DeviceType.findByCode(cameraInfo.deviceType);
			if(deviceType != null){
				typeText.setText(deviceType.getName());
			}
			accessRight = AccessRight.findByCode(cameraInfo.authority);
			if(accessRight != null){
				accessRightText.setText(accessRight.getName());
			}
			liveButton.setVisibility(View.VISIBLE);
		}else{
			titleView.setTitle(ResourceIds.StringRes.add_device);
			deviceNoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
					ResourceIds.DrawableRes.icon_right_arrow, 0);
			liveButton.setVisibility(View.GONE);
			// Any authorityType above CUser.STUDENT gets the school default type and right;
			// everything else gets the personal defaults.
			int authorityType = CUser.getCurrentUser().authorityType;
			if(authorityType > CUser.STUDENT){
				deviceType = DeviceType.loadSchoolDeviceType();
				accessRight = AccessRight.genSchoolDefaultRight();
			}else{
				deviceType = DeviceType.loadPersonalDeviceType();
				accessRight = AccessRight.genPersonalDefaultRight();
			}
			// getName is called here without a null check, so the default loaders must return a
			// value.
			typeText.setText(deviceType.getName());
			accessRightText.setText(accessRight.getName());
		}
	}
	
	public void gotoPlay(View v){
		// Playback opens only when a camera was passed in; in add mode this button is hidden as
		// well.
		if(cameraInfo != null){
			Intent intent = new Intent(this, PlayActivity.class);
			intent.putExtra("device_info_id", cameraInfo.deviceinfoId);
			startActivity(intent);
		}
	}
	
	/**
	 * Request code 10, with the current number and verify code as extras; the reply arrives in
	 * onActivityResult.
	 */
	public void inputDeviceNo(View v){
		Intent intent = new Intent(this, InputDeviceNoActivity.class);
		intent.putExtra("device_no", deviceNoText.getText().toString());
		intent.putExtra("device_verify_code", verifyCode);
		startActivityForResult(intent, 10);
	}
	
	/**
	 * The three input methods open the same dialog. They differ in input_type, labels and max_len,
	 * which is 30 here, 50 for the address and 500 for the description.
	 */
	public void inputTitle(View v){
		FeedbackDialogFragment inputDialog = new FeedbackDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("input_type", INPUT_TITLE);
		bundle.putString("title", getString(ResourceIds.StringRes.device_title));
		bundle.putString("text_hint", getString(ResourceIds.StringRes.input_device_title));
		bundle.putInt("max_len", 30);
		bundle.putString("text_text", titleText.getText().toString());
		inputDialog.setArguments(bundle);
		inputDialog.show(this.getSupportFragmentManager(), "input title dialog");
	}
	
	public void inputAddress(View v){
		FeedbackDialogFragment inputDialog = new FeedbackDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("input_type", INPUT_ADDRESS);
		bundle.putString("title", getString(ResourceIds.StringRes.device_address));
		bundle.putString("text_hint", getString(ResourceIds.StringRes.input_device_address));
		bundle.putInt("max_len", 50);
		bundle.putString("text_text", addressText.getText().toString());
		inputDialog.setArguments(bundle);
		inputDialog.show(this.getSupportFragmentManager(), "input title address");
	}
	
	public void inputDescription(View v){
		FeedbackDialogFragment inputDialog = new FeedbackDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("input_type", INPUT_DESCRIPTION);
		bundle.putString("title", getString(ResourceIds.StringRes.device_description));
		bundle.putString("text_hint", getString(ResourceIds.StringRes.input_device_description));
		bundle.putInt("max_len", 500);
		bundle.putString("text_text", descriptionText.getText().toString());
		inputDialog.setArguments(bundle);
		inputDialog.show(this.getSupportFragmentManager(), "input title introduction");
	}
	
	/**
	 * The builder takes cameraName last, unlike this method's parameter order. The form goes as a
	 * single "json" body field, posted form-encoded to the base URL plus an endpoint path. The
	 * reply is handled asynchronously by DeviceDetailUpdateCallback.
	 */
	private void updateCameraInfo(String cameraName, String address
    		, String deviceType, String authority, String introduction, String deviceinfoId){
		
		String params = RealParamsBuilder.getInstance(this).updateCameraInfo( 
        		address,
        		deviceType,
        		authority,
        		introduction,
        		deviceinfoId,
        		cameraName);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("json", params);
		requestParams.setHeader("Content-Type",
        		"application/x-www-form-urlencoded; charset=utf-8");
		String apiUrl = ApiConfig.getBaseUrl()+"A7015";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, apiUrl, requestParams, 
				new DeviceDetailUpdateCallback(this));
    }
	
	/**
	 * The request has the same shape as in updateCameraInfo but a different endpoint path; the
	 * reply goes to DeviceDetailAddCallback.
	 */
	private void addDevice(String deviceNo, String cameraName, String deviceType
    		, String authority, String introduction, String organizationId
    		, String province, String hidePlace){
		String params = RealParamsBuilder.getInstance(this).addDevice(deviceNo, cameraName,
				deviceType, authority, introduction, organizationId, province, hidePlace);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("json", params);
		requestParams.setHeader("Content-Type",
        		"application/x-www-form-urlencoded; charset=utf-8");
		String apiUrl = ApiConfig.getBaseUrl()+"A7013";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, apiUrl, 
				requestParams, new DeviceDetailAddCallback(this));
	}

	/**
	 * Dismisses only a showing dialog, so calling this again, or before the dialog was ever shown,
	 * has no effect.
	 */
	final void dismissLoading(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Checks the device with the Ezviz SDK on a background thread, then on the main thread either
	 * posts the add request or shows a failure toast. The loading dialog opens in onPreExecute and
	 * closes in handleVerifyResult or onCancelled.
	 */
	class VerifyDeviceTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// This stays empty if building, sending or parsing throws, and handleVerifyResult then
			// reports a failure.
			String result = "";
	    	// An absent token key yields an empty string, which is still sent.
	    	String accessToken = (String) PreferenceHelper.get(
	    			DeviceDetailActivity.this, "prefs_config", 
	    			"key_access_token", "");
			JSONObject jMethod = new JSONObject();
			try {
				jMethod.put("method", "device/sdk/addDevice");
				JSONObject jParams = new JSONObject();
				jParams.put("accessToken", accessToken);
				jParams.put("deviceSerial", deviceNo);
				jParams.put("validateCode", verifyCode);
				jMethod.put("params", jParams);
				Logger.debug(TAG, "request method = "+jMethod.optString("method"));
				// transferAPI returns the reply string directly, which is why this runs in
				// doInBackground rather than on the main thread.
				String resultStr = EzvizAPI.getInstance().transferAPI(jMethod.toString());
				Logger.debug(TAG, "result="+resultStr);
				JSONObject jResult = new JSONObject(resultStr);
				// A missing "result" object throws into the catch below; a missing code inside it
				// gives an empty string through optString.
				JSONObject jCode = jResult.getJSONObject("result");
				result = jCode.optString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (BaseException e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void handleVerifyResult(String result) {
			dismissLoading();
			// Only the strings "200" and "5000" go on to addDevice. Anything else, including the
			// empty string from a failed call, shows add_device_failed.
			if("200".equals(result) || "5000".equals(result)){
				addDevice(deviceNo, deviceTitle, deviceType.getCode(), accessRight.getCode(),
						deviceDescription, organizationId, "3", deviceAddress);
			}else{
		        toaster.show(ResourceIds.StringRes.add_device_failed);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			handleVerifyResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dismissLoading();
		}
		
	}

	/**
	 * Edit-mode save checks title, type and right in that order, stopping at the first missing one
	 * with a toast. Address and description may be empty.
	 */
	private void submitCameraUpdate(){
		String title = titleText.getText().toString();
		if(TextUtils.isEmpty(title)){
			toaster.show(ResourceIds.StringRes.input_device_title);
			return;
		}
		
		if(deviceType == null){
			toaster.show(ResourceIds.StringRes.select_device_type_first);
			return;
		}
		
		if(accessRight == null){
			toaster.show(ResourceIds.StringRes.select_access_right);
			return;
		}
		String address = addressText.getText().toString();
		String introduction = descriptionText.getText().toString();
		updateCameraInfo(title, address, deviceType.getCode(), accessRight.getCode(), 
				introduction, cameraInfo.deviceinfoId);
	}
	
	/**
	 * In add mode the number is checked first, then title, type and right. The form is copied into
	 * fields before the task starts, so edits made while it runs are not sent.
	 */
	public void save(View v){
		if(isEditMode()){
			submitCameraUpdate();
		}else{
			deviceNo = deviceNoText.getText().toString();
			deviceTitle = titleText.getText().toString();
			if(!isEditMode() && TextUtils.isEmpty(deviceNo)){
				toaster.show(ResourceIds.StringRes.input_device_no0);
				return;
			}
			if(TextUtils.isEmpty(deviceTitle)){
				toaster.show(ResourceIds.StringRes.input_device_title);
				return;
			}
			if(deviceType == null){
				toaster.show(ResourceIds.StringRes.select_device_type_first);
				return;
			}
			
			if(accessRight == null){
				toaster.show(ResourceIds.StringRes.select_access_right);
				return;
			}
			
			deviceAddress = addressText.getText().toString();
			deviceDescription = descriptionText.getText().toString();
			// The organization id comes from the current user, not from the form.
			organizationId = CUser.getCurrentUser().organizationId;
			new VerifyDeviceTask().execute();
		}
	}
	
	/**
	 * A student gets a toast instead of the type picker. The picker opens on the index of the
	 * current type, or on index 0 when nothing matches.
	 */
	public void selectDeviceType(View v){
		CUser user = CUser.getCurrentUser();
		if(!user.isStudent()){
			FilterDialogFragment filter = new FilterDialogFragment();
			ArrayList<DeviceType> deviceTypes = DeviceType.loadDeviceType();
			int selectedIndex = 0;
			for (int i = 0; i < deviceTypes.size(); i++) {
				DeviceType type = deviceTypes.get(i);
				// deviceType may be null here; initViews sets it in add mode, but in edit
				// mode findByCode may leave it null.
				if(deviceType != null && deviceType.code.equals(type.code)){
					selectedIndex = i;
					break;
				}
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", deviceTypes);
			bundle.putInt("filter_type", FILTER_DEVICE_TYPE);
			bundle.putInt("selected_index", selectedIndex);
			filter.setArguments(bundle);
			filter.show(this.getSupportFragmentManager(), "设备类型");
		}else{
			toaster.show(ResourceIds.StringRes.select_personal_only);
		}
	}
	
	/**
	 * A type is needed first. A personal type shows no_public and keeps its right. Any other type
	 * opens the school rights list, with the current right preselected, or index 0 when none
	 * matches.
	 */
	public void selectAccessRight(View v){
		if(deviceType != null){
			if(!deviceType.isPersonal()){
				FilterDialogFragment filter = new FilterDialogFragment();
				ArrayList<AccessRight> accessRightArr = AccessRight.loadSchoolAccessRight();
				int selectedIndex = 0;
				for (int i = 0; i < accessRightArr.size(); i++) {
					AccessRight right = accessRightArr.get(i);
					if(accessRight != null && accessRight.code.equals(right.code)){
						selectedIndex = i;
						break;
					}
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", accessRightArr);
				bundle.putInt("filter_type", FILTER_ACCESS_RIGHT);
				bundle.putInt("selected_index", selectedIndex);
				filter.setArguments(bundle);
				filter.show(this.getSupportFragmentManager(), "观看权限");
			}else {
				toaster.show(ResourceIds.StringRes.no_public);
			}
		}else{
			toaster.show(ResourceIds.StringRes.select_device_type_first);
		}
	}

	@Override
	public void onSubmit(String value, int inputType) {
		if(inputType == INPUT_TITLE){
			titleText.setText(value);
		}else if(inputType == INPUT_ADDRESS){
			addressText.setText(value);
		}else if(inputType == INPUT_DESCRIPTION){
			descriptionText.setText(value);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(data != null){
				String deviceNo = data.getStringExtra("device_no");
				verifyCode = data.getStringExtra("device_verify_code");
				deviceNoText.setText(deviceNo);
			}
		}
	}

	@Override
	public void onFilterSelected(IFilter selectedFilter, int filterType) {
		if(filterType == FILTER_DEVICE_TYPE){
			typeText.setText(selectedFilter.getName());
			deviceType = (DeviceType) selectedFilter;
			if(deviceType.isPersonal()){
				accessRight = AccessRight.genPersonalDefaultRight();
				accessRightText.setText(accessRight.getName());
			}else{
				accessRight = AccessRight.genSchoolDefaultRight();
				accessRightText.setText(accessRight.getName());
			}
		}else if(filterType == FILTER_ACCESS_RIGHT){
			accessRightText.setText(selectedFilter.getName());
			accessRight = (AccessRight) selectedFilter;
		}
	}
}
