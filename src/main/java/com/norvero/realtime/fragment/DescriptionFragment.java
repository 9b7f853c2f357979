/*
 * Shows the name, address and introduction of the camera passed as the "camera_info" argument in
 * three text views. onCreate reads the argument and onCreateView fills the views from it.
 */
package com.norvero.realtime.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.norvero.realtime.activity.ResourceIds;
import com.norvero.realtime.entity.MyCameraInfo;

public class DescriptionFragment extends BaseFragment {

    private static final String TAG = DescriptionFragment.class.getSimpleName();

    private MyCameraInfo cameraInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSyncEnabled(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            cameraInfo = bundle.getParcelable("camera_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(ResourceIds.layout.fragment_description, container, false);

        final TextView titleTextView = (TextView) view.findViewById(ResourceIds.id.tv_device_title);
        final TextView placeTextView = (TextView) view.findViewById(ResourceIds.id.tv_device_place);
        final TextView descriptionTextView = (TextView) view.findViewById(ResourceIds.id.tv_device_description);

        // Without the argument cameraInfo stays null and the three views keep whatever text the
        // layout gives them.
        if (cameraInfo != null) {
            titleTextView.setText(cameraInfo.cameraName);
            placeTextView.setText(cameraInfo.address);
            descriptionTextView.setText(cameraInfo.introduction);
        }

        return view;
    }
}
