/*
 * Bottom-of-screen dialog that either creates a circular geofence or edits or deletes an existing
 * one, chosen by the "type" argument. The fence passed in "fence_info" supplies the centre (OLat,
 * OLng), name and starting radius, and the seek bar sets the radius in 100 m steps from 0 to 50.
 * Each button builds a JSON command, wraps it through LocParamsBuilder as "SendGeofenceNew" and
 * sends it to the A1030 endpoint. The add, edit and delete callbacks then use the package-private
 * fields (toast, loadingDialog, seekBar, fence, listener) to report the result. Radius changes,
 * cancellation and confirmed changes reach the host activity through OnFenceChangeListener.
 */
package com.norvero.childlocation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.util.Logger;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.childlocation.ResourceIds;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.entity.Fence;
import com.norvero.childlocation.entity.LocParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class FenceEditDialog extends DialogFragment implements View.OnClickListener, SeekBar
        .OnSeekBarChangeListener {

    static final String TAG = FenceEditDialog.class.getSimpleName();

    private EditText nameInput;
    /**
     * Package-private so the add and edit callbacks can read the final radius step when the server
     * replies.
     */
    SeekBar seekBar;
    private TextView progressText;
    /**
     * Set in onAttach only if the host activity implements OnFenceChangeListener; every use checks
     * it for null.
     */
    OnFenceChangeListener listener;

    ToastHelper toast;
    LoadingDialog loadingDialog;
    private String deviceId;
    /**
     * Shared with the callbacks, which write the new name and radius into this same object before
     * passing it on.
     */
    Fence fence;
    /**
     * A value of 1 (also the default) shows the add buttons; any other value shows edit and
     * delete.
     */
    private int type;
    /**
     * Starting radius in metres from fence.radius, truncated to an int. It sets the first label
     * and the starting seek-bar step.
     */
    private int radius;
    private String meterFormat;


    /**
     * Posts the add command as the single form field "json". AddFenceCallback shows loading on
     * start and handles the reply.
     */
    private void sendAddRequest(String deviceId, final String fenceName, String action) {
        JSONObject jsonObject = buildAddParams(deviceId, fenceName, action);

        String params = LocParamsBuilder.getInstance(getActivity()).sendCommand
                ("SendGeofenceNew", jsonObject);
        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams rp = new RequestParams();
        rp.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        rp.addBodyParameter("json", params);
        Logger.log(TAG, "url=" + url);

        HttpUtils http = new HttpUtils();
        // Sets this HttpUtils' cache expiry to 0 so a cached response is not returned.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, url, rp, new AddFenceCallback(this, fenceName));
    }

    /**
     * Same request shape as sendAddRequest, but it carries the fence's id and number and reports
     * to EditFenceCallback.
     */
    private void sendEditRequest(String deviceId, final String fenceName, String fenceId, String
            fenceNo, String action) {
        JSONObject jsonObject = buildEditParams(deviceId, fenceName, fenceId, fenceNo, action);

        String params = LocParamsBuilder.getInstance(getActivity()).sendCommand
                ("SendGeofenceNew", jsonObject);
        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams rp = new RequestParams();
        rp.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        rp.addBodyParameter("json", params);
        Logger.log(TAG, "url=" + url);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, url, rp, new EditFenceCallback(this, fenceName));
    }

    /**
     * Called by all three callbacks on both failure and success to hide the indicator their
     * onStart showed.
     */
    void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike add and edit, delete is sent as a GET with json in the query string.
     */
    private void sendDeleteRequest(String deviceId, String fenceId, String action) {
        JSONObject jsonObject = buildDeleteParams(deviceId, fenceId, action);

        String params = LocParamsBuilder.getInstance(getActivity()).sendCommand
                ("SendGeofenceNew", jsonObject);
        String url = Endpoints.getDefaultUrl() + "A1030";
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("json", params);
        Logger.log(TAG, "url=" + url);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, rp, new DeleteFenceCallback(this));
    }

    /**
     * Builds the add command. GenfenID "0" marks a new fence, and ParamList is a comma-separated
     * key:value string rather than nested JSON.
     */
    private JSONObject buildAddParams(String deviceId, String fenceName, String action) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("DeviceID", deviceId);
            paramsObject.put("GenfenID", "0");
            paramsObject.put("optionType", action);

            // each seek bar step is 100 m; step 0 still means 100 m
            int progress = seekBar.getProgress();
            int radius = progress == 0 ? Fence.MIN_RADIUS : progress * 100;
            // For example, name "School", centre 31.2, 121.5 and progress 5 give
            // "Name:School,Lat:31.2,Lng:121.5,Radius:500," followed by the fixed alarm fields.
            String param = "Name:" + fenceName + ",Lat:" + fence.OLat + ",Lng:" + fence.OLng
                    + ",Radius:" + radius
                    + ",alarmType:ALL,alarmModel:1,genfenID:0,mapType:baidu";
            paramsObject.put("ParamList", param);

        } catch (JSONException e) {
            // On error, the partly filled object is still returned and sent.
            e.printStackTrace();
        }
        return paramsObject;
    }

    /**
     * Edit command: GenfenID carries fence.id while the genfenID inside ParamList carries
     * fence.fenceNo, so both must be set on a fence being edited.
     */
    private JSONObject buildEditParams(String deviceId, String fenceName, String fenceId, String
            fenceNo, String action) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("DeviceID", deviceId);
            paramsObject.put("GenfenID", fenceId);
            paramsObject.put("optionType", action);

            int progress = seekBar.getProgress();
            int radius = progress == 0 ? Fence.MIN_RADIUS : progress * 100;
            String param = "Name:" + fenceName + ",Lat:" + fence.OLat + ",Lng:" + fence.OLng
                    + ",Radius:" + radius
                    + ",alarmType:ALL,alarmModel:1,genfenID:" + fenceNo + ",mapType:baidu";
            paramsObject.put("ParamList", param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsObject;
    }

    /**
     * The delete command needs only the device and fence id; ParamList is the literal text "{}".
     */
    private JSONObject buildDeleteParams(String deviceId, String fenceId, String action) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("DeviceID", deviceId);
            paramsObject.put("GenfenID", fenceId);
            paramsObject.put("optionType", action);
            paramsObject.put("ParamList", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsObject;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof OnFenceChangeListener) {
            listener = (OnFenceChangeListener) activity;
        }
    }

    /**
     * A back press or a touch outside cancels the dialog and reaches here. The cancel buttons call
     * dismiss, which does not pass through onCancel, so they call onCancelled themselves.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.IdRes.btn_add) {
            String fenceName = nameInput.getText().toString().trim();
            if (!TextUtils.isEmpty(fenceName)) {
                // Action codes sent as optionType are "1" for add, "2" for edit and "3" for
                // delete.
                sendAddRequest(deviceId, fenceName, "1");
            } else {
                // Empty or whitespace-only names are rejected before any request is sent.
                toast.show(ResourceIds.StringRes.hint_input_fence_name);
            }
        } else if (id == ResourceIds.IdRes.btn_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancelled();
            }
        } else if (id == ResourceIds.IdRes.btn_edit) {
            String fenceName = nameInput.getText().toString().trim();
            // Unlike add, an empty name here returns silently, with no request and no toast.
            if (!TextUtils.isEmpty(fenceName)) {
                sendEditRequest(deviceId, fenceName, fence.id, fence.fenceNo, "2");
            }
        } else if (id == ResourceIds.IdRes.btn_delete) {
            // Deletes at once by the fence's id; there is no confirmation step.
            sendDeleteRequest(deviceId, fence.id, "3");
        } else if (id == ResourceIds.IdRes.btn_cancel_edit) {
            dismiss();
            if (listener != null) {
                listener.onCancelled();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceId = arguments.getString("device_id");
            // A missing "type" defaults to 1, the add layout.
            type = arguments.getInt("type", 1);
            fence = arguments.getParcelable("fence_info");
            if (fence != null) {
                // fence.radius must be a numeric string. "350.0" gives 350, and a non-numeric
                // value makes parseDouble throw.
                radius = (int) Double.parseDouble(fence.radius);
            }
        }

        toast = new ToastHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        // Format string for the radius label; it is filled with one int in metres.
        meterFormat = getString(ResourceIds.StringRes.format_meter);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        View layout = inflater.inflate(ResourceIds.LayoutRes.fragment_fence_edit, container,
                false);
        View addLayout = layout.findViewById(ResourceIds.IdRes.layout_add);
        View editLayout = layout.findViewById(ResourceIds.IdRes.layout_edit);
        layout.findViewById(ResourceIds.IdRes.btn_add).setOnClickListener(this);
        layout.findViewById(ResourceIds.IdRes.btn_cancel).setOnClickListener(this);
        layout.findViewById(ResourceIds.IdRes.btn_edit).setOnClickListener(this);
        layout.findViewById(ResourceIds.IdRes.btn_delete).setOnClickListener(this);
        layout.findViewById(ResourceIds.IdRes.btn_cancel_edit).setOnClickListener(this);
        nameInput = (EditText) layout.findViewById(ResourceIds.IdRes.et_fence_name);
        seekBar = (SeekBar) layout.findViewById(ResourceIds.IdRes.seek_bar);
        progressText = (TextView) layout.findViewById(ResourceIds.IdRes.tv_current_progress);

        // The name input gets a MaxLengthTextWatcher with a limit of 30.
        nameInput.addTextChangedListener(new MaxLengthTextWatcher(getActivity(), nameInput, 30));
        // fence is read here without a null check, so the "fence_info" argument is required even
        // when adding.
        nameInput.setText(fence.name);
        boolean isAdd = type == 1;
        addLayout.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        editLayout.setVisibility(isAdd ? View.GONE : View.VISIBLE);

        // The label shows the exact starting radius, while the bar starts at radius / 100. For
        // example, 350 shows "350" with the bar at step 3.
        progressText.setText(String.format(meterFormat, radius));

        // 50 steps of 100 m allow a radius of up to 5000 m.
        seekBar.setMax(50);
        seekBar.setProgress(radius / 100);
        // The listener is attached after setProgress, so the starting position fires neither
        // onProgressChanged nor onRadiusChanged.
        seekBar.setOnSeekBarChangeListener(this);

        return layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and programmatic changes alike. The host receives each new radius in
        // metres, e.g. step 12 gives 1200.
        int radius = progress == 0 ? Fence.MIN_RADIUS : progress * 100;
        progressText.setText(String.format(meterFormat, radius));
        if (listener != null) {
            listener.onRadiusChanged(radius);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Full screen width and pinned to the bottom. This is applied in onResume, once the dialog
        // window exists.
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Host-activity callbacks. onFenceAdded, onFenceEdited and onFenceDeleted run only after the
     * server reports success, and each receives the dialog's fence object.
     */
    public interface OnFenceChangeListener {

        void onCancelled();

        void onRadiusChanged(int radius);

        void onFenceAdded(Fence fence);

        void onFenceEdited(Fence fence);

        void onFenceDeleted(Fence fence);
    }
}
