/*
 * Screen where the user types or scans a device number and verify code, pre-filled from the
 * caller's extras. Commit trims both values and requires each to be non-empty. It then returns
 * them with RESULT_OK under the same keys it read. Scanning opens CaptureActivity, and the scanned
 * text is split into the two inputs.
 */
package com.norvero.realtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.base.BaseActivity;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.common.zxing.activity.CaptureActivity;

public class InputDeviceNoActivity extends BaseActivity {
	private static final String TAG = InputDeviceNoActivity.class.getSimpleName();
	private EditText deviceNoInput;
	private EditText verifyCodeInput;
	
	private ToastHelper toaster;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_input_device_no);
		toaster = new ToastHelper(this);
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		TitleView titleView = (TitleView) findViewById(ResourceIds.IdRes.title_view);
		titleView.setTitle(ResourceIds.StringRes.device_no);
		titleView.setRightButtonText(ResourceIds.StringRes.commit);
		titleView.setLeftListener(new InputDeviceNoFinishListener(this));
		titleView.setRightListener(new InputDeviceNoCommitListener(this));
	}
	
	private void initViews(){
		deviceNoInput = (EditText)findViewById(ResourceIds.IdRes.et_device_no);
		verifyCodeInput = (EditText)findViewById(ResourceIds.IdRes.et_device_verify_code);
		Intent intent = getIntent();
		String deviceNo = intent.getStringExtra("device_no");
		String verifyCode = intent.getStringExtra("device_verify_code");
		deviceNoInput.setText(deviceNo);
		verifyCodeInput.setText(verifyCode);
	}
	
	/**
	 * onActivityResult checks for request code 10 to recognise the scan reply.
	 */
	public void gotoScan(View v){
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 10);
	}
	
	public void commit(View v){
		// Trimming also cleans scanned values; for example, a line "SN123\r" becomes "SN123".
		String deviceNo = deviceNoInput.getText().toString().trim();
		String verifyCode = verifyCodeInput.getText().toString().trim();
		// The number is checked before the verify code, so only the first missing value is
		// reported.
		if(TextUtils.isEmpty(deviceNo)){
			toaster.show(ResourceIds.StringRes.input_device_no);
		}else if(TextUtils.isEmpty(verifyCode)){
			toaster.show(ResourceIds.StringRes.hint_input_device_verify_code);
		}else{
			Intent data = new Intent();
			data.putExtra("device_no", deviceNo);
			data.putExtra("device_verify_code", verifyCode);
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG, "data="+data);
		if (resultCode == RESULT_OK && requestCode == 10) {
			Logger.debug(TAG, "REQUEST_SCAN_DEVICE_NO data="+data);
			if (data != null) {
				Bundle bundle = data.getExtras();
				Logger.debug(TAG, "REQUEST_SCAN_DEVICE_NO bundle received");
				// The scan text is read from the "result" extra; an empty value shows
				// invalid_qr_code.
				String scanData = bundle.getString("result");
				if(!TextUtils.isEmpty(scanData)){
					// the scanned code carries the device number on line 2 and the verify code on line 3
					String[] codes = scanData.split("\n");
					// Example: "x\nSN123\nABCD" sets number SN123 and code ABCD. Lines after the
					// third are ignored, and fewer than three lines shows invalid_qr_code.
					if(codes.length >= 3){
						deviceNoInput.setText(codes[1]);
						verifyCodeInput.setText(codes[2]);
					}else{
						toaster.show(ResourceIds.StringRes.invalid_qr_code);
					}
				}else {
					toaster.show(ResourceIds.StringRes.invalid_qr_code);
				}
			}
		} 
	}
}
