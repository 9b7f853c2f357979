/*
 * Full-screen dialog for editing fifteen name and phone-number pairs of a device. bindViews fills
 * two containers with fifteen generated EditTexts each, and child i of one container pairs with
 * child i of the other. onViewCreated then requests the stored list, and the title bar's right
 * button saves it. Responses go to ConfigRequestCallback and SetRequestCallback, which receive
 * this fragment. fillFields and dismissLoading are package-visible alongside toast and
 * loadingDialog. The device id comes from the "device_id" argument and is sent with both requests.
 */
package com.norvero.childlocation.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.common.util.DensityUtil;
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
 * FullScreenDialog
 */
public class WhiteListFragment extends android.support.v4.app.DialogFragment {
    static final String TAG = WhiteListFragment.class.getSimpleName();
    private LinearLayout nameContainer;
    private LinearLayout numberContainer;
    /**
     * Read in onCreate, which the lifecycle runs before onCreateView formats the input hints with
     * them.
     */
    private String nameFormat;
    private String numberFormat;
    private String deviceId;
    ToastHelper toast;
    LoadingDialog loadingDialog;

    private void bindViews(View rootView) {
        TitleView titleView = (TitleView) rootView.findViewById(ResourceIds.IdRes.title_view);
        titleView.setTitle(ResourceIds.StringRes.white_list_number);
        titleView.setRightButtonText(ResourceIds.StringRes.commit);
        titleView.setLeftListener(new CancelClickListener(this));
        titleView.setRightListener(new SaveClickListener(this));

        nameContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.layout_names);
        numberContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.layout_numbers);

        addNameInputs();
        addNumberInputs();
    }

    /**
     * Copies "nameN" and "numberN" for N = 1 to 15 from a response object into the matching
     * inputs, with the cursor at the end of each text; optString gives an empty string for missing
     * keys. It returns early if a container holds more than 15 children, and it relies on
     * bindViews having added exactly 15.
     */
    void fillFields(JSONObject jsonObject) {
        int nameCount = nameContainer.getChildCount();
        int numberCount = numberContainer.getChildCount();

        if (nameCount > 15 || numberCount > 15) {
            Logger.warn(TAG, "views count > ITEM_COUNT");
            return;
        }

        for (int i = 0; i < 15; i++) {
            EditText etName = (EditText) nameContainer.getChildAt(i);
            EditText etNumber = (EditText) numberContainer.getChildAt(i);
            etName.setText(jsonObject.optString("name" + (i + 1)));
            etNumber.setText(jsonObject.optString("number" + (i + 1)));
            etName.setSelection(etName.length());
            etNumber.setSelection(etNumber.length());
        }
    }

    private void addNameInputs() {
        int padding = DensityUtil.dpToPx(getActivity(), 10);
        int textColor = getResources().getColor(ResourceIds.ColorRes.text_dark_color);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Input i gets hint number i + 1, so the hints read 1 to 15.
        for (int i = 0; i < 15; i++) {
            EditText etName = new EditText(getActivity());
            etName.setBackgroundColor(Color.TRANSPARENT);
            etName.setPadding(padding, padding, padding, padding);
            etName.setHint(String.format(nameFormat, i + 1));
            etName.setSingleLine();
            etName.setTextColor(textColor);
            etName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            nameContainer.addView(etName, params);
        }
    }

    private void addNumberInputs() {
        int padding = DensityUtil.dpToPx(getActivity(), 10);
        int textColor = getResources().getColor(ResourceIds.ColorRes.text_dark_color);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < 15; i++) {
            EditText etNumber = new EditText(getActivity());
            etNumber.setBackgroundColor(Color.TRANSPARENT);
            etNumber.setPadding(padding, padding, padding, padding);
            // TYPE_CLASS_PHONE shows a dial-pad keyboard; digits-only is still enforced in
            // buildSaveParams.
            etNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            etNumber.setHint(String.format(numberFormat, i + 1));
            etNumber.setSingleLine();
            etNumber.setTextColor(textColor);
            etNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            numberContainer.addView(etNumber, params);
        }
    }

    /**
     * Sends the GetWhiteName command as the "json" query parameter of a GET to the A1030 endpoint.
     * A cache expiry of 0 keeps xUtils from answering with a cached response, so each open reads
     * fresh data.
     */
    private void loadWhiteList() {
        LocParamsBuilder builder = LocParamsBuilder.getInstance(getActivity());
        String params = builder.sendCommand("GetWhiteName", buildQueryParams());
        String url = Endpoints.getDefaultUrl() + "A1030";

        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("json", params);

        Logger.debug(TAG, "url=" + url);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new ConfigRequestCallback(this));
    }

    /**
     * Builds and checks the payload first; a null result from buildSaveParams means a field was
     * rejected and nothing is sent. The WhiteNameSet command goes in a POST body with a 30-second
     * socket timeout.
     */
    final void saveWhiteList() {
        LocParamsBuilder builder = LocParamsBuilder.getInstance(getActivity());

        JSONObject jsonObject = buildSaveParams();
        if (jsonObject != null) {
            String params = builder.sendCommand("WhiteNameSet", jsonObject);
            String url = Endpoints.getDefaultUrl() + "A1030";

            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("json", params);

            Logger.debug(TAG, "url=" + url);

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(0L);
            httpUtils.configSoTimeout(30000);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new SetRequestCallback(this));
        }
    }

    /**
     * Checks the pairs row by row on trimmed text. Both fields empty is allowed and sent as empty
     * strings. A number without a name fails as an invalid name. A name with an empty or non-digit
     * number, e.g. "138-0000", fails as an invalid phone. The first failing row shows a toast,
     * focuses the bad field with the cursor at its end, and returns null.
     */
    private JSONObject buildSaveParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            int nameCount = nameContainer.getChildCount();
            int numberCount = numberContainer.getChildCount();
            if (nameCount > 15 || numberCount > 15) {
                Logger.warn(TAG, "views count > ITEM_COUNT");
                return null;
            }
            // The save payload uses "DeviceID" and capitalised "NameN" and "NumberN" keys, while
            // the query uses "deviceID".
            jsonObject.put("DeviceID", deviceId);
            for (int i = 0; i < 15; i++) {
                EditText etName = (EditText) nameContainer.getChildAt(i);
                EditText etNumber = (EditText) numberContainer.getChildAt(i);
                String name = etName.getText().toString().trim();
                String number = etNumber.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(number)) {
                        toast.show(ResourceIds.StringRes.hint_invalid_name);
                        etName.requestFocus();
                        etName.setSelection(etName.length());
                        return null;
                    }
                } else {
                    if (TextUtils.isEmpty(number) || !TextUtils.isDigitsOnly(number)) {
                        toast.show(ResourceIds.StringRes.hint_invalid_phone);
                        etNumber.requestFocus();
                        etNumber.setSelection(etNumber.length());
                        return null;
                    }
                }
                jsonObject.put("Name" + (i + 1), name);
                jsonObject.put("Number" + (i + 1), number);
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the object built so far is still returned and
            // sent.
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject buildQueryParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceID", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    final void dismissLoading() {
        // Guards against loadingDialog not yet having been created in onCreate.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by now, so its window can be made transparent and stretched to fill
        // the screen in both directions.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = new ToastHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());

        nameFormat = getString(ResourceIds.StringRes.format_name);
        numberFormat = getString(ResourceIds.StringRes.format_number);
        Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getString("device_id");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the dialog's title bar; the layout's TitleView provides the header instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.LayoutRes.fragment_set_white_list, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads after bindViews has created the inputs that fillFields writes into.
        loadWhiteList();
    }
}
