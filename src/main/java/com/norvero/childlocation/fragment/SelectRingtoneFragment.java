/*
 * Full-screen dialog that lists ten numbered ringtones for one device, marks the current choice
 * with a blue check and sends a new choice to the server. onCreate reads the device id,
 * onCreateView builds the rows, and onViewCreated queries the device settings. The query's
 * callback sets selectedIndex and calls updateSelection. Tapping a row moves the check at once and
 * posts the choice through a separate callback. Both callbacks read TAG, selectedIndex,
 * progressDialog and loadingHelper, which is why these members are package-private.
 */
package com.norvero.childlocation.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.widget.view.TitleView;
import com.common.util.DensityUtil;
import com.common.util.Logger;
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

public class SelectRingtoneFragment extends DialogFragment implements View.OnClickListener {

    static final String TAG = SelectRingtoneFragment.class.getSimpleName();

    private String deviceId;

    /**
     * Zero-based row index, also written by RingtoneQueryCallback. The server works with one-based
     * numbers, so row index 2 is sent as 3.
     */
    int selectedIndex = 0;

    ToastHelper loadingHelper;
    LoadingDialog progressDialog;

    private LinearLayout ringtoneContainer;

    public SelectRingtoneFragment() {
        // Required empty public constructor
    }


    @Override
    public void onClick(View v) {
        // Each row's tag holds its zero-based index, set in initViews. The check moves before the
        // server answers, so the UI shows the new choice even if the send later fails.
        selectedIndex = (Integer) v.getTag();
        updateSelection();
        sendRingtone();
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
        final View view = inflater.inflate(ResourceIds.LayoutRes.fragment_select_ringtone, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The query starts only after onCreateView has built the rows, because the callback's
        // updateSelection walks ringtoneContainer.
        requestSettings();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // A transparent background plus MATCH_PARENT in both directions makes the dialog cover the
        // screen.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initViews(View view) {
        TitleView titleView = (TitleView) view.findViewById(ResourceIds.IdRes.title_view);
        titleView.setTitle(ResourceIds.StringRes.select_ring);
        titleView.setRightVisibility(View.INVISIBLE);
        titleView.setLeftListener(new SelectRingtoneCloseListener(this));

        ringtoneContainer = (LinearLayout) view.findViewById(ResourceIds.IdRes.layout_content);
        // Converts 10 dip to pixels for the current density; this value pads all four sides of
        // each row.
        final int padding = DensityUtil.dip2px(getActivity(), 10.0F);
        final int textColor = getResources().getColor(ResourceIds.ColorRes.text_dark_color);

        final String textPattern = getString(ResourceIds.StringRes.format_ringtone);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Builds exactly ten rows, labelled 1 to 10 and tagged 0 to 9. This matches the one-based
        // Param1 built in buildSendParams.
        for(int i = 0; i < 10; i++) {
            TextView textView = new TextView(getActivity());
            textView.setBackgroundResource(ResourceIds.DrawableRes.default_list_item_selector);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setText(String.format(textPattern, i + 1));
            textView.setTag(i);
            textView.setOnClickListener(this);
            ringtoneContainer.addView(textView, params);
        }
    }

    /**
     * Puts the check icon on the right of the row whose index equals selectedIndex and clears it
     * from all other rows. A negative index is first raised to 0, while an index of 10 or more
     * matches no row and leaves every row unchecked. Must run after initViews, because it reads
     * ringtoneContainer.
     */
    final void updateSelection() {
        final int checked = ResourceIds.DrawableRes.icon_check_blue;
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        for(int i = 0; i < ringtoneContainer.getChildCount(); i++) {
            TextView tv = (TextView) ringtoneContainer.getChildAt(i);
            if (selectedIndex == i) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    private void requestSettings() {
        // The settings query is a GET. The string returned by sendCommand goes in the json query
        // parameter, and no socket timeout is set, unlike the send.
        final String md5Json = LocParamsBuilder.getInstance(getActivity()).sendCommand("GetDevicesSetting", buildSettingParams());
        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", md5Json);
        Logger.debug(TAG, "url=" + url);

        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 stops a stored GET reply from being reused, so reopening the dialog
        // fetches the current setting.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url, params,
                new RingtoneQueryCallback(this));
    }

    private void sendRingtone() {
        final String md5Json = LocParamsBuilder.getInstance(getActivity()).sendCommand("SendDeviceCommand", buildSendParams());

        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams params = new RequestParams();
        // Unlike the query, the send is a POST with json as a body parameter and a 30000 ms socket
        // timeout.
        params.addBodyParameter("json", md5Json);
        Logger.debug(TAG, "url=" + url);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configSoTimeout(30000);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                url, params,
                new RingtoneSendCallback(this));
    }

    private JSONObject buildSettingParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceID", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Param1 carries the one-based ringtone number, so selectedIndex 0 becomes 1. Type is a fixed
     * string, and Param2 and Param3 are sent as empty strings.
     */
    private JSONObject buildSendParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceID", deviceId);
            jsonObject.put("Type", "9");
            jsonObject.put("Param1", selectedIndex + 1);
            jsonObject.put("Param2", "");
            jsonObject.put("Param3", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Both callbacks call this first thing in onSuccess and onFailure.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
