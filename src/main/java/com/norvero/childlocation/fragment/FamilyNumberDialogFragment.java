/*
 * Shows a full-screen, untitled dialog for editing three name/number pairs of the device whose id
 * comes from the "device_id" argument. Once its view exists it sends a GET query, and
 * FamilyNumberLoadCallback fills the six inputs from the response body. The title's right button
 * runs commit. Commit trims and validates each pair and POSTs them only if all three pass;
 * FamilyNumberSaveCallback then reports the outcome. Both callbacks share the fragment's toast
 * helper and loading dialog.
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
import android.view.Window;
import android.widget.EditText;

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

public class FamilyNumberDialogFragment extends DialogFragment {
    static final String TAG = FamilyNumberDialogFragment.class.getSimpleName();
    /**
     * name1Input pairs with number1Input, and so on, in validation, saving and filling.
     */
    private EditText name1Input, name2Input, name3Input;
    private EditText number1Input, number2Input, number3Input;
    /**
     * Read from the "device_id" argument in onCreate; it stays null when no arguments were set and
     * is sent as is in both requests.
     */
    private String deviceId;

    /**
     * Created in onCreate and read directly by FamilyNumberLoadCallback and
     * FamilyNumberSaveCallback, so they must exist before any request starts.
     */
    ToastHelper toast;
    LoadingDialog loadingDialog;

    /**
     * Binds the title and six inputs of the inflated layout; runs from onCreateView, before
     * onViewCreated starts the load whose callback writes into these inputs.
     */
    private void initViews(View v) {
        TitleView titleView = (TitleView) v.findViewById(ResourceIds.id.title_view);
        titleView.setTitle(ResourceIds.string.family_number);
        titleView.setRightButtonText(ResourceIds.string.commit);

        // The left title button dismisses the dialog and the right one runs commit, each through
        // its small listener class.
        titleView.setLeftListener(new FamilyNumberCloseListener(this));
        titleView.setRightListener(new FamilyNumberCommitListener(this));

        name1Input = (EditText) v.findViewById(ResourceIds.id.et_name_1);
        name2Input = (EditText) v.findViewById(ResourceIds.id.et_name_2);
        name3Input = (EditText) v.findViewById(ResourceIds.id.et_name_3);
        number1Input = (EditText) v.findViewById(ResourceIds.id.et_number_1);
        number2Input = (EditText) v.findViewById(ResourceIds.id.et_number_2);
        number3Input = (EditText) v.findViewById(ResourceIds.id.et_number_3);
    }

    /**
     * Copies the six values from the response body into the inputs; optString yields an empty
     * string for a missing key, so an absent entry clears its field instead of keeping old text.
     */
    void fillFamilyNumbers(JSONObject body) {
        String name1 = body.optString("name1");
        String name2 = body.optString("name2");
        String name3 = body.optString("name3");
        String number1 = body.optString("number1");
        String number2 = body.optString("number2");
        String number3 = body.optString("number3");

        name1Input.setText(name1);
        name2Input.setText(name2);
        name3Input.setText(name3);
        number1Input.setText(number1);
        number2Input.setText(number2);
        number3Input.setText(number3);

        // Puts the cursor after the loaded first name, so typing appends to it.
        name1Input.setSelection(name1Input.length());
    }

    /**
     * POSTs values that commit has already validated; the FamilyNumberSet command string from
     * LocParamsBuilder goes in the form body as the json parameter.
     */
    private void saveFamilyNumbers(String name1, String name2, String name3, String number1, String number2, String number3) {
        LocParamsBuilder builder = LocParamsBuilder.getInstance(getActivity());
        JSONObject params = buildSetParams(name1, name2, name3, number1, number2, number3);
        String json = builder.sendCommand("FamilyNumberSet", params);
        // Load and save use the same path and differ only in HTTP method, command name and
        // parameters.
        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams taskParams = new RequestParams();
        taskParams.addBodyParameter("json", json);
        Logger.debug(TAG, "url=" + url);

        HttpUtils http = new HttpUtils();
        // Cache expiry 0 and a socket timeout of 30 * 1000 = 30,000 ms; the load request sets only
        // the cache expiry and keeps the library's default timeout.
        http.configCurrentHttpCacheExpiry(0L);
        http.configSoTimeout(30 * 1000);
        http.send(HttpRequest.HttpMethod.POST, url, taskParams, new FamilyNumberSaveCallback(this));
    }

    /**
     * Seven keys: deviceID plus the six trimmed strings, which are empty for an unused pair. A
     * JSONException is only printed, and the object is returned and sent as built so far.
     */
    private JSONObject buildSetParams(String name1, String name2, String name3, String number1, String number2, String number3) {
        JSONObject params = new JSONObject();
        try {
            params.put("deviceID", deviceId);
            params.put("name1", name1);
            params.put("name2", name2);
            params.put("name3", name3);
            params.put("number1", number1);
            params.put("number2", number2);
            params.put("number3", number3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * GETs the stored numbers with the GetFamilyNumber command string as a query parameter;
     * FamilyNumberLoadCallback shows the loading dialog and later calls fillFamilyNumbers.
     */
    private void loadFamilyNumbers() {
        LocParamsBuilder builder = LocParamsBuilder.getInstance(getActivity());
        JSONObject params = buildQueryParams();
        String json = builder.sendCommand("GetFamilyNumber", params);
        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams taskParams = new RequestParams();
        taskParams.addQueryStringParameter("json", json);
        Logger.debug(TAG, "url=" + url);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpRequest.HttpMethod.GET, url, taskParams, new FamilyNumberLoadCallback(this));
    }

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
     * Package-private so FamilyNumberCommitListener can call it. It saves only when every pair
     * passes validateEntry; otherwise nothing is sent. Neither path dismisses the dialog.
     */
    final void commit() {
        // check name and number
        String name1 = name1Input.getText().toString().trim();
        String name2 = name2Input.getText().toString().trim();
        String name3 = name3Input.getText().toString().trim();
        String number1 = number1Input.getText().toString().trim();
        String number2 = number2Input.getText().toString().trim();
        String number3 = number3Input.getText().toString().trim();
        // && stops at the first failing pair, so at most one hint toast appears; e.g. pair 1
        // blank, pair 2 with a name and number "12a" shows hint_invalid_phone, and pair 3 is never
        // checked.
        if (validateEntry(name1, number1)
         && validateEntry(name2, number2)
         && validateEntry(name3, number3)) {
            saveFamilyNumbers(name1, name2, name3, number1, number2, number3);
        }
    }
    /**
     * Accepts a fully blank pair, or a name with a non-empty all-digit number. A number without a
     * name shows hint_invalid_name; a name with an empty or non-digit number shows
     * hint_invalid_phone.
     */
    private boolean validateEntry(String name, String number) {
        boolean valid = false;
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(number)) {
                toast.showToast(ResourceIds.string.hint_invalid_name);
            } else {
                valid = true;
            }
        } else {
            // isDigitsOnly is true for an empty string, so emptiness is tested separately; a
            // number containing a plus sign, dash or space fails.
            if (!TextUtils.isEmpty(number) && TextUtils.isDigitsOnly(number)) {
                valid = true;
            } else {
                toast.showToast(ResourceIds.string.hint_invalid_phone);
            }
        }
        return valid;
    }

    /**
     * Null-checked; each callback calls it first, so the spinner closes even if parsing then
     * fails.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent background and MATCH_PARENT (-1) in both dimensions make the dialog fill
        // the screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(-1, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, before onViewCreated starts the first request whose callback uses them.
        toast = new ToastHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getString("device_id");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the platform title bar; the layout's own TitleView serves as the header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.layout.fragment_set_family_number, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the load once initViews has bound the inputs; each time the view is recreated,
        // the values are fetched again.
        loadFamilyNumbers();
    }
}
