/*
 * A full-screen dialog with no title that fetches up to three SOS phone numbers for one device and
 * posts edited numbers back. The device id comes from the "device_id" argument in onCreate, which
 * runs before both requests. onCreateView inflates the layout and wires the title bar.
 * onViewCreated then sends the GET query, whose reply goes to QueryCallback. commit() checks the
 * three fields and, only when all pass, sends a POST handled by SetCallback. Both requests use the
 * same path suffix and differ only in command name and HTTP method.
 */
package com.norvero.childlocation.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.childlocation.R;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.entity.LocParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警号码对话框
 *
 */
public class SosNumberFragment extends DialogFragment {
	static final String TAG = SosNumberFragment.class.getSimpleName();

	ToastHelper messageToast;
	/**
	 * Created in onCreate; dismissDialog does nothing while this is still null.
	 */
	LoadingDialog loadingDialog;

	/**
	 * Bound in initViews and read by commit; in order they feed Number1 to Number3 of the add
	 * payload.
	 */
	EditText firstNumberEdit;
	EditText secondNumberEdit;
	EditText thirdNumberEdit;

	/**
	 * Stays null when the fragment was created without arguments.
	 */
	private String deviceId;

	/**
	 * Called from onCreateView before the view is returned, so the edit fields are bound by the
	 * time onViewCreated starts the query.
	 */
	private void initViews(View v) {
		TitleView title = (TitleView) v.findViewById(R.id.title_view);
		title.setTitle(R.string.sos_number);
		title.setRightButtonText(R.string.commit);
		title.setLeftListener(new DismissClickListener(this));
		// Both listeners receive this fragment so they can act on it from the title bar.
		title.setRightListener(new CommitClickListener(this));

		firstNumberEdit = (EditText) v.findViewById(R.id.et_first_number);
		secondNumberEdit = (EditText) v.findViewById(R.id.et_second_number);
		thirdNumberEdit = (EditText) v.findViewById(R.id.et_third_number);
	}

	/**
	 * Wraps the numbers in a "SOSNumberAdd" command via LocParamsBuilder and posts it as a form
	 * field named "json". Empty strings are sent unchanged, so a cleared field goes up as "". The
	 * result arrives asynchronously in SetCallback.
	 */
	private void addSosNumbers(String sos1, String sos2, String sos3) {
		final String json = LocParamsBuilder.getInstance(getActivity()).sendCommand("SOSNumberAdd", buildAddParams(sos1, sos2, sos3));
		String url = Endpoints.getDefaultUrl() + "A1030";

		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);

		Logger.log(TAG, "url=" + url);
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 keeps a stored reply from being reused, and the 30000 ms socket
		// timeout is set only for this POST.
		http.configCurrentHttpCacheExpiry(0);
		http.configSoTimeout(30000);
		http.send(HttpRequest.HttpMethod.POST, url, params, new SetCallback(this));
	}

	/**
	 * Keys are "deviceID" and "Number1" to "Number3" in field order. A JSONException is only
	 * printed, so the object is returned with whatever keys were added before it.
	 */
	private JSONObject buildAddParams(String sos1, String sos2, String sos3) {
		JSONObject params = new JSONObject();
		try {
			params.put("deviceID", deviceId);
			params.put("Number1", sos1);
			params.put("Number2", sos2);
			params.put("Number3", sos3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Sends a "GetSOSNumber" command to the same path as the add request, but as a query-string
	 * parameter over GET and with no socket timeout set here.
	 */
	private void loadSosNumbers() {
		final String json = LocParamsBuilder.getInstance(getActivity()).sendCommand("GetSOSNumber", buildQueryParams());
		String url = Endpoints.getDefaultUrl() + "A1030";

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);

		Logger.log(TAG, "url=" + url);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, params, new QueryCallback(this));
	}

	/**
	 * Holds only the device id, under the key "DeviceID".
	 */
	private JSONObject buildQueryParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("DeviceID", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 提交设置信息
	 */
	final void commit() {
		// Trimming means " 123 " is submitted as "123", and input made only of spaces counts as
		// empty.
		String sos1 = firstNumberEdit.getText().toString().trim();
		String sos2 = secondNumberEdit.getText().toString().trim();
		String sos3 = thirdNumberEdit.getText().toString().trim();

		// An empty field is allowed; a non-empty one must be all digits, so "+123" or "12-34"
		// fails. The fields are checked first to third, and the first failure stops the check and
		// focuses that field with the cursor at its end.
		if(!TextUtils.isEmpty(sos1) && !TextUtils.isDigitsOnly(sos1)) {
			messageToast.show(R.string.hint_invalid_phone);
			firstNumberEdit.requestFocus();
			firstNumberEdit.setSelection(firstNumberEdit.length());
			return;
		}

		if(!TextUtils.isEmpty(sos2) && !TextUtils.isDigitsOnly(sos2)) {
			messageToast.show(R.string.hint_invalid_phone);
			secondNumberEdit.requestFocus();
			secondNumberEdit.setSelection(secondNumberEdit.length());
			return;
		}

		if(!TextUtils.isEmpty(sos3) && !TextUtils.isDigitsOnly(sos3)) {
			messageToast.show(R.string.hint_invalid_phone);
			thirdNumberEdit.requestFocus();
			thirdNumberEdit.setSelection(thirdNumberEdit.length());
			return;
		}

		// Reached only when every non-empty field passed its check.
		addSosNumbers(sos1, sos2, sos3);
	}

	final void dismissDialog() {
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after super, which attaches the content view. The transparent background and
		// MATCH_PARENT size make the dialog cover the whole screen without the default frame.
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both helpers take the activity, which is attached by the time onCreate runs.
		messageToast = new ToastHelper(getActivity());
		loadingDialog = new LoadingDialog(getActivity());

		Bundle args = getArguments();
		if(args != null) {
			deviceId = args.getString("device_id");
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// A window feature must be requested before content is set, so it is requested here on the
		// new dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the DialogFragment places this view into the dialog
		// itself.
		View v = inflater.inflate(R.layout.fragment_set_sos, container, false);

		initViews(v);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The query starts only after initViews has bound the edit fields.
		loadSosNumbers();
	}
}
