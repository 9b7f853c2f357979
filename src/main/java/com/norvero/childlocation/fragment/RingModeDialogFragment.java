/*
 * Shows a full-screen dialog with three selectable rows that set a device's ring mode, kept in
 * ringMode as 0, 1 or 2 for the ringtone, vibration and ringtone-and-vibration rows. When the view
 * is created it GETs the device settings, and RingModeLoadCallback copies the TinkleSet value into
 * ringMode and redraws the check icons. A row click sets ringMode, POSTs it as Param1 of a type
 * "17" command, and moves the check icon at once. ringMode is written by onClick and the load
 * callback and read by buildCommandParams and updateCheckIcons.
 */
package com.norvero.childlocation.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.childlocation.ResourceIds;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.entity.LocParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own three rows; see onClick.
 */
public class RingModeDialogFragment extends DialogFragment implements View.OnClickListener {
    static final String TAG = RingModeDialogFragment.class.getSimpleName();
    private TextView ringtoneView, vibrationView, ringtoneAndVibrationView;
    private String deviceId;
    /**
     * Starts at 2, but no icon is drawn from it until the load callback or a click calls
     * updateCheckIcons.
     */
    int ringMode = 2;

    ToastHelper toast;
    LoadingDialog loadingDialog;

    private void initViews(View v) {
        TitleView titleView = (TitleView) v.findViewById(ResourceIds.id.title_view);
        titleView.setTitle(ResourceIds.string.ring_mode);
        // Hidden because a selection is sent as soon as a row is tapped.
        titleView.setRightVisibility(View.INVISIBLE);

        titleView.setLeftListener(new RingModeCloseListener(this));

        ringtoneView = (TextView) v.findViewById(ResourceIds.id.tv_ringtone);
        vibrationView = (TextView) v.findViewById(ResourceIds.id.tv_vibration);
        ringtoneAndVibrationView = (TextView) v.findViewById(ResourceIds.id.tv_ringtone_and_vibration);

        ringtoneView.setOnClickListener(this);
        vibrationView.setOnClickListener(this);
        ringtoneAndVibrationView.setOnClickListener(this);
    }

    /**
     * Puts the check drawable at the right end of the selected row and clears the other two, where
     * 0 means no drawable. A value outside 0–2, e.g. a loaded TinkleSet of 5, matches no branch
     * and leaves the icons as they were.
     */
    final void updateCheckIcons() {
        int check = ResourceIds.drawable.icon_check_blue;
        if (ringMode == 0) {
            ringtoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, check, 0);
            vibrationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ringtoneAndVibrationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (ringMode == 1) {
            ringtoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vibrationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, check, 0);
            ringtoneAndVibrationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (ringMode == 2) {
            ringtoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vibrationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ringtoneAndVibrationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, check, 0);
        }
    }

    /**
     * GETs the device settings with the GetDevicesSetting command as a query parameter;
     * RingModeLoadCallback sets ringMode and the icons from the reply.
     */
    private void loadSettings() {
        LocParamsBuilder builder = LocParamsBuilder.getInstance(getActivity());
        JSONObject params = buildQueryParams();
        String json = builder.sendCommand("GetDevicesSetting", params);
        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams taskParams = new RequestParams();
        taskParams.addQueryStringParameter("json", json);
        Logger.debug(TAG, "url=" + url);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpRequest.HttpMethod.GET, url, taskParams, new RingModeLoadCallback(this));
    }

    /**
     * POSTs whatever ringMode holds at call time, with cache expiry 0 and a 30 * 1000 = 30,000 ms
     * socket timeout.
     */
    private void sendRingMode() {
        LocParamsBuilder builder = LocParamsBuilder.getInstance(getActivity());
        JSONObject params = buildCommandParams();
        String json = builder.sendCommand("SendDeviceCommand", params);
        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams taskParams = new RequestParams();
        taskParams.addBodyParameter("json", json);
        Logger.debug(TAG, "url=" + url);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0L);
        http.configSoTimeout(30 * 1000);
        http.send(HttpRequest.HttpMethod.POST, url, taskParams, new RingModeSaveCallback(this));
    }

    private JSONObject buildQueryParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("deviceID", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private JSONObject buildCommandParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("deviceID", deviceId);
            // Type is sent as the string "17"; Param1 carries ringMode as a JSON number, and the
            // other two params are empty strings.
            params.put("Type", "17");
            params.put("Param1", ringMode);
            params.put("Param2", "");
            params.put("Param3", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent background and MATCH_PARENT (-1) width and height make the dialog fill the
        // screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(-1, -1);
    }

    @Override
    public void onClick(View v) {
        // An unmatched id leaves ringMode unchanged, yet the command is still sent with that
        // value.
        int id = v.getId();
        if (id == ResourceIds.id.tv_ringtone) {
            ringMode = 0;
        } else if (id == ResourceIds.id.tv_vibration) {
            ringMode = 1;
        } else if (id == ResourceIds.id.tv_ringtone_and_vibration) {
            ringMode = 2;
        }
        // Sent after the assignment so the request carries the new mode; the icon moves right
        // away, before the server replies.
        sendRingMode();
        updateCheckIcons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onViewCreated starts loadSettings, whose callbacks use both.
        toast = new ToastHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());

        Bundle args = getArguments();
        // Without arguments deviceId stays null and is sent that way.
        if (args != null) {
            deviceId = args.getString("device_id");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the platform title bar; the layout's TitleView is the header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.layout.fragment_set_ring_mode, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initViews has bound the rows that updateCheckIcons will change.
        loadSettings();
    }
}
