/*
 * Full-screen dialog where the user types a short alarm message and submits it for one device.
 * onCreate reads the device id from the arguments and creates the progress dialog and
 * loadingHelper. initViews wires the title bar's close and submit buttons, and submit leads
 * through commit to sendAlarmInfo. AlarmSendCallback handles the reply through the package-private
 * loadingHelper, progressDialog and dismissProgress, and closes this fragment only on a success
 * code.
 */
package com.norvero.childlocation.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;

import com.common.widget.view.TitleView;
import com.common.util.Logger;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.childlocation.ResourceIds;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.entity.LocParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAlarmInfoFragment extends DialogFragment {

    static final String TAG = SendAlarmInfoFragment.class.getSimpleName();

    private EditText contentEdit;

    /**
     * Read from the device_id argument; stays null when the fragment is created without arguments.
     */
    private String deviceId;

    ToastHelper loadingHelper;
    LoadingDialog progressDialog;

    public SendAlarmInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingHelper = new ToastHelper(getActivity());
        progressDialog = new LoadingDialog(getActivity());
        final Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getString("device_id");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(ResourceIds.LayoutRes.fragment_send_alarm_info, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // A transparent background plus MATCH_PARENT width and height makes the dialog fill the
        // screen.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initViews(View view) {
        TitleView titleView = (TitleView) view.findViewById(ResourceIds.IdRes.title_view);
        titleView.setTitle(ResourceIds.StringRes.send_alarm_info);
        titleView.setRightButtonText(ResourceIds.StringRes.commit);
        titleView.setLeftListener(new SendAlarmInfoCloseListener(this));
        // The right button shows the commit string, and its click reaches commit through
        // SubmitClickListener.
        titleView.setRightListener(new SubmitClickListener(this));

        contentEdit = (EditText) view.findViewById(ResourceIds.IdRes.et_content);
        // Hands the edit field and the limit 60 to MaxLengthTextWatcher, which then receives every
        // text change.
        contentEdit.addTextChangedListener(new MaxLengthTextWatcher(getActivity(), contentEdit, 60));
    }

    /**
     * Trims the text before checking, so input of only spaces counts as empty: it shows the hint
     * string and sends nothing. Otherwise the trimmed text is sent, not the raw field.
     */
    final void commit() {
        final String alarmInfo = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(alarmInfo)) {
            loadingHelper.show(ResourceIds.StringRes.hint_input_alarm_info);
        } else {
            sendAlarmInfo(alarmInfo);
        }
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void sendAlarmInfo(String alarmContent) {
        // The JSON from buildAlarmParams goes through sendCommand under the SendDeviceCommand
        // name, and the returned string is posted as the json body parameter.
        final String md5Json = LocParamsBuilder.getInstance(getActivity()).sendCommand("SendDeviceCommand", buildAlarmParams(alarmContent));

        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", md5Json);
        Logger.debug(TAG, "url=" + url);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        // Sets a 30000 ms socket timeout. A longer wait ends in AlarmSendCallback.onFailure with
        // the network error string.
        httpUtils.configSoTimeout(30000);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new AlarmSendCallback(this));

    }

    private JSONObject buildAlarmParams(String alarmContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceID", deviceId);
            // Type is a fixed string, and Param1 carries the trimmed message text. Param2 and
            // Param3 are sent as empty strings.
            jsonObject.put("Type", "3");
            jsonObject.put("Param1", alarmContent);
            jsonObject.put("Param2", "");
            jsonObject.put("Param3", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
