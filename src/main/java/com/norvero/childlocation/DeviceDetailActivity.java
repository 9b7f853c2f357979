/*
 * Adds a device or edits one, depending on the "operation_mode" intent extra: 0 means add, and any
 * other value means edit the device named by "user_device_id". In add mode the IMEI can be typed
 * or scanned through CaptureActivity, and commit posts a Login command to A1030 with the IMEI as
 * the name. In edit mode the IMEI field is locked and commit posts a rename to A1034. In that mode
 * the delete button opens a confirmation dialog, and the no-arg deleteDevice posts to A1035.
 * addDevice takes an alias and posts a bind request to A1032; none of this activity's own methods
 * call it. Each of the four requests is a form-encoded POST carrying the command JSON in a "json"
 * body field, with its own callback that holds this activity.
 */
package com.norvero.childlocation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.common.zxing.activity.CaptureActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.entity.LocParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备
 * 点击imei扫描按钮 -> 相机界面 → 回调获得imei
 */
public class DeviceDetailActivity extends BaseFragmentActivity {
    static final String TAG = DeviceDetailActivity.class.getSimpleName();
    private ImageView scanImeiView;
    private EditText imeiEdit;
    private EditText deviceNameEdit;
    private Button deleteButton;
    /**
     * 0 selects add mode and any other value selects edit mode; onCreate reads it with a default
     * of 0.
     */
    private int operationMode;
    /**
     * Taken from the intent and used only to prefill the name field in edit mode.
     */
    private String deviceName;
    /**
     * Identifies the device in the edit and delete requests.
     */
    private String userDeviceId;
    /**
     * Prefills the IMEI field. commit and addDevice read the field into locals of the same name
     * instead of using this.
     */
    private String imei;
    LoadingDialog loadingDialog;
    ToastHelper toastHelper;

    @Override
    protected String getPageName() {
        return getString(R.string.a_child_add_device);
    }

    /**
     * Click handler that only shows the confirmation dialog; the request is sent by the no-arg
     * deleteDevice overload.
     */
    public void deleteDevice(View view) {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null, false);
        TextView tv = (TextView) dialog.findViewById(R.id.dialog_content);
        Button okBtn = (Button) dialog.findViewById(R.id.btn_positive);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_negative);

        tv.setText(R.string.hint_delete_device);
        okBtn.setText(R.string.ok);
        cancelBtn.setText(R.string.cancel);

        Context context = DeviceDetailActivity.this;
        Dialog alertDialog = new AlertDialog.Builder(context).create();
        // show() runs before the window content is set because AlertDialog installs its own
        // content when shown; setting the content afterwards replaces it with the custom layout.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        // Two thirds of the screen width, e.g. 1080 px gives 720 px.
        params.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        window.setAttributes(params);

        // Both buttons get listeners that hold this activity and the dialog, so the listeners can
        // act on either one.
        okBtn.setOnClickListener(new DeleteDeviceConfirmListener(this, alertDialog));
        cancelBtn.setOnClickListener(new DialogDismissListener(this, alertDialog));
    }

    private void initTitle() {
        TitleView title = (TitleView) findViewById(R.id.title_view);
        // Mode 0 shows the add title and every other mode shows the detail title, matching
        // updateViewsByMode.
        title.setTitle(operationMode == 0 ?
                R.string.add_device : R.string.device_detail);
        title.setRightButtonText(R.string.commit);
        title.setLeftListener(new DeviceDetailBackListener(this));
        title.setRightListener(new DeviceDetailCommitListener(this));
    }

    private void initViews() {
        imeiEdit = (EditText) findViewById(R.id.et_imei);
        deviceNameEdit = (EditText) findViewById(R.id.et_device_name);
        // The watcher gets the name field and the value 30.
        deviceNameEdit.addTextChangedListener(new MaxLengthTextWatcher(this, deviceNameEdit, 30));
        // A null extra leaves the field empty, because TextView shows null text as empty.
        imeiEdit.setText(imei);
        scanImeiView = (ImageView) findViewById(R.id.iv_scan_imei);
        deleteButton = (Button) findViewById(R.id.btn_delete);
    }

    /**
     * 点击imei的二维码扫描的图标，启动相机
     *
     * @param view 点击的view
     */
    public void scanImei(View view) {
        Intent cameraIntent = new Intent(this, CaptureActivity.class);
        // Request code 100 must match the case handled in onActivityResult.
        startActivityForResult(cameraIntent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled scan leaves the IMEI field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Logger.log(TAG, "REQUEST_SCAN data=" + data);
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The scanner returns the decoded text in the "result" extra, and it
                        // replaces whatever was typed.
                        String result = bundle.getString("result");
                        imeiEdit.setText(result);
                    }
                    break;
            }
        }
    }

    /**
     * 点击完成，校验输入后发送添加或修改设备的命令
     */
    final void commit() {
        // Values are trimmed first, so whitespace-only input counts as empty. The IMEI is checked
        // before the name, so at most one hint toast is shown.
        String imei = imeiEdit.getText().toString().trim();
        String deviceName = deviceNameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(imei)) {
            toastHelper.show(R.string.hint_input_imei);
        } else if (TextUtils.isEmpty(deviceName)) {
            toastHelper.show(R.string.hint_input_device_name);
        } else {
            // Add mode starts with a login using the IMEI; edit mode sends the rename.
            if (operationMode == 0) {
                sendLoginCommand();
            } else {
                sendEditRequest();
            }
        }
    }

    /**
     * Package-private so listener classes in this package can trigger the actual deletion of
     * userDeviceId.
     */
    final void deleteDevice() {
        String commandJson = LocParamsBuilder.getInstance(this)
                .deleteDevice(userDeviceId);
        String url = Endpoints.getDefaultUrl() + "A1035";
        RequestParams params = new RequestParams();
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("json", commandJson);
        Logger.log(TAG, "url=" + url);
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new DeviceDetailResultCallback(this));
    }

    /**
     * Null-guarded, although onCreate always creates the dialog before any request can be sent.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses the view fields, so it must run after initViews.
     */
    private void updateViewsByMode() {
        if (operationMode == 0) {
            scanImeiView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {
            scanImeiView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            // In edit mode the IMEI cannot be changed; only the name is editable, and it is
            // prefilled from the intent.
            imeiEdit.setEnabled(false);
            deviceNameEdit.setText(deviceName);
        }
    }

    /**
     * Logs in with the trimmed IMEI as "Name", a fixed "Pass" and LoginType "1", all wrapped by
     * LocParamsBuilder.sendCommand as a "Login" command.
     */
    private void sendLoginCommand() {
        String deviceId = imeiEdit.getText().toString().trim();
        JSONObject paramsObject = new JSONObject();

        try {
            paramsObject.put("Name", deviceId);
            paramsObject.put("Pass", "123456");
            paramsObject.put("LoginType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String commandJson = LocParamsBuilder.getInstance(this)
                .sendCommand("Login", paramsObject);
        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams params = new RequestParams();
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("json", commandJson);
        Logger.log(TAG, "url=" + url);
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new AddDeviceCallback(this));
    }

    private void sendEditRequest() {
        String newName = deviceNameEdit.getText().toString().trim();
        String commandJson = LocParamsBuilder.getInstance(this)
                .editDevice(userDeviceId, newName);
        String url = Endpoints.getDefaultUrl() + "A1034";
        RequestParams params = new RequestParams();
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("json", commandJson);
        Logger.log(TAG, "url=" + url);
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        // The new name is passed to the callback as well, alongside the request that carries it.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RenameDeviceCallback(this, newName));
    }

    /**
     * Reads the IMEI and name from the fields at call time and passes them, with the alias, to
     * BindDeviceCallback. The callback therefore holds the values that were sent even if the
     * fields change later. The first argument to LocParamsBuilder.addDevice is the fixed string
     * "1".
     */
    final void addDevice(String alias) {
        String imei = imeiEdit.getText().toString().trim();
        String deviceName = deviceNameEdit.getText().toString().trim();
        String commandJson = LocParamsBuilder.getInstance(this)
                .addDevice("1", alias, deviceName, imei);
        String url = Endpoints.getDefaultUrl() + "A1032";
        RequestParams params = new RequestParams();
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("json", commandJson);
        Logger.log(TAG, "url=" + url);
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new BindDeviceCallback(this, alias, deviceName, imei));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        Intent intent = getIntent();
        // A missing extra gives 0, so the screen opens in add mode.
        operationMode = intent.getIntExtra("operation_mode", 0);
        deviceName = intent.getStringExtra("device_name");
        userDeviceId = intent.getStringExtra("user_device_id");
        imei = intent.getStringExtra("imei");
        toastHelper = new ToastHelper(this);
        loadingDialog = new LoadingDialog(this);
        // initViews must come before updateViewsByMode, which reads the views it assigns.
        initTitle();
        initViews();
        updateViewsByMode();
    }

}
