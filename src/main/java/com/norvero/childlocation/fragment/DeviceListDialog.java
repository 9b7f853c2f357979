/*
 * Shows a device picker as a dialog pinned to the top end of the screen, half the screen wide, at
 * a vertical offset passed in. onCreate reads the device list, the selected device and the offset
 * from the arguments and builds the adapter, which onCreateView binds to the list. Tapping a row
 * reports that device, and tapping the add-device row asks for a new device. Both go to the host
 * activity through OnDeviceSelectListener and then close the dialog.
 */
package com.norvero.childlocation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.norvero.childlocation.ResourceIds;
import com.norvero.childlocation.adapter.DeviceCardAdapter;
import com.norvero.childlocation.entity.DeviceCard;

import java.util.ArrayList;
import java.util.List;

public class DeviceListDialog extends DialogFragment implements View.OnClickListener, AdapterView
        .OnItemClickListener {

    private static final String TAG = DeviceListDialog.class.getSimpleName();

    /**
     * Set only when the host activity implements OnDeviceSelectListener; otherwise it stays null
     * and taps just dismiss.
     */
    private OnDeviceSelectListener listener;

    private List<DeviceCard> deviceList;
    private DeviceCard deviceInfo;
    private DeviceCardAdapter adapter;
    private ToastHelper toast;
    /**
     * Window y position in pixels, taken from the "y" argument; it is 0 when the argument is
     * absent.
     */
    private int yOffset;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            if (activity instanceof OnDeviceSelectListener) {
                listener = (OnDeviceSelectListener) activity;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.IdRes.layout_add_device) {
            if (listener != null) {
                listener.addDevice();
            }
            // Dismisses even without a listener, so this tap always closes the picker.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument items are copied into a fresh list held by this dialog. A missing "device_list"
        // leaves it empty, and the list shows no rows.
        deviceList = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            yOffset = arguments.getInt("y");
            ArrayList<DeviceCard> list = arguments.getParcelableArrayList
                    ("device_list");
            if (list != null) {
                deviceList.addAll(list);
            }
            deviceInfo = arguments.getParcelable("device_info");
        }
        toast = new ToastHelper(getActivity());
        adapter = new DeviceCardAdapter(getActivity(), deviceList);
        // deviceInfo is null when "device_info" is absent, and it is passed to the adapter as is.
        adapter.setSelectedCard(deviceInfo);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed and the window background made transparent so only the inflated
        // layout is visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View layout = inflater.inflate(ResourceIds.LayoutRes.fragment_device_list, container,
                false);

        layout.findViewById(ResourceIds.IdRes.layout_add_device).setOnClickListener(this);
        ListView listView = (ListView) layout.findViewById(ResourceIds.IdRes.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log(TAG, "onItemClick");
        if (listener != null) {
            // The cast assumes the adapter returns DeviceCard items.
            DeviceCard card = (DeviceCard) parent.getItemAtPosition(position);
            listener.selectDevice(card);
        }
        // Closes the picker whether or not a listener received the choice.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Half the screen width, e.g. 540 px on a 1080 px wide display. This is set in onResume
        // because the dialog window exists by then.
        params.width = (int) (dm.widthPixels * 0.5);
        params.y = yOffset;
        // END anchors to the right in left-to-right layouts and to the left in right-to-left ones;
        // y then offsets down from the top.
        params.gravity = Gravity.TOP | Gravity.END;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Implemented by the host activity to receive the picked device or a request to add one.
     */
    public interface OnDeviceSelectListener {

        void selectDevice(DeviceCard device);

        void addDevice();
    }
}
