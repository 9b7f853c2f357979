/*
 * Binds favourite cameras to rows showing a screenshot, title, address, like and view counts, plus
 * a checkbox shown only in select mode. The chosen cameras live in a separate list changed by
 * checkbox clicks, toggleSelection, selectAll and clearSelection, and each of these except
 * setSelectMode is followed by notifyDataSetChanged so visible rows redraw. Screenshots load
 * through the shared ImageLoader singleton with memory and disk caching.
 */
package com.norvero.realtime.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.realtime.activity.ResourceIds;
import com.norvero.realtime.entity.MyCameraInfo;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCameraAdapter extends BaseAdapter {
    private Context context = null;
    private List<MyCameraInfo> cameras = null;
    /**
     * Entries are matched by deviceinfoId, not identity. getSelectedCameras returns this same
     * list, so callers see later changes.
     */
    private List<MyCameraInfo> selectedCameras;
    private boolean selectMode = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Passing 0 for the loading, empty-URI and failure images sets no placeholder. RGB_565 stores
     * two bytes per pixel.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(0)
            .showImageForEmptyUri(0)
            .showImageOnFail(0)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public FavoriteCameraAdapter(Context context, List<MyCameraInfo> cameras) {
        this.context = context;
        this.cameras = cameras;
        this.selectedCameras = new ArrayList<>();
    }

    public static class CameraViewHolder {
        public CheckBox checkBox;
        public ImageView screenShotView;
        public TextView titleView;
        public TextView descriptionView;
        public TextView favoritesView;
        public TextView viewCountView;
    }

    /**
     * Linear scan calling equals on each selected entry's deviceinfoId, so a different object with
     * the same id counts as selected. Selected entries must have a non-null id.
     */
    private boolean isSelected(MyCameraInfo cameraInfo) {
        for (MyCameraInfo myCameraInfo : selectedCameras) {
            if (myCameraInfo.deviceinfoId.equals(cameraInfo.deviceinfoId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for any position outside 0..getCount()-1, for example -1 or getCount(), instead
     * of throwing.
     */
    public MyCameraInfo getCameraInfo(int position) {
        if (position >= 0 && getCount() > position) {
            return (MyCameraInfo) cameras.get(position);
        }
        return null;
    }

    public List<MyCameraInfo> getSelectedCameras() {
        return selectedCameras;
    }

    /**
     * Removes only the first entry with a matching id, or else appends the given object, then
     * redraws so the checkboxes follow.
     */
    public void toggleSelection(MyCameraInfo cameraInfo) {
        if (isSelected(cameraInfo)) {
            for (int i = 0; i < selectedCameras.size(); i++) {
                if (selectedCameras.get(i).deviceinfoId.equals(cameraInfo.deviceinfoId)) {
                    selectedCameras.remove(i);
                    break;
                }
            }
        } else {
            selectedCameras.add(cameraInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Entering or leaving select mode always starts with an empty selection. No redraw happens
     * here, so checkbox visibility changes only when rows are next bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedCameras.clear();
    }

    public void clearSelection() {
        selectedCameras.clear();
        notifyDataSetChanged();
    }

    /**
     * Compares sizes only: with 5 cameras, any 5 selected entries count as all selected.
     */
    public boolean isAllSelected() {
        return selectedCameras.size() == cameras.size();
    }

    /**
     * Clearing first keeps cameras that were already selected from being added twice.
     */
    public void selectAll() {
        selectedCameras.clear();
        selectedCameras.addAll(cameras);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return getCameraInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CameraViewHolder viewHolder;
        if (view == null) {
            viewHolder = new CameraViewHolder();
            view = LayoutInflater.from(context).inflate(ResourceIds.layout.item_camera_list, viewGroup, false);
            viewHolder.checkBox = (CheckBox) view.findViewById(ResourceIds.id.cb_select);
            viewHolder.screenShotView = (ImageView) view.findViewById(ResourceIds.id.iv_screen_shot);
            viewHolder.titleView = (TextView) view.findViewById(ResourceIds.id.tv_title);
            viewHolder.descriptionView = (TextView) view.findViewById(ResourceIds.id.tv_description);
            viewHolder.favoritesView = (TextView) view.findViewById(ResourceIds.id.tv_favorites);
            viewHolder.viewCountView = (TextView) view.findViewById(ResourceIds.id.tv_view_count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CameraViewHolder) view.getTag();
        }

        MyCameraInfo cameraInfo = (MyCameraInfo) getCameraInfo(position);
        if (selectMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // Both visibility and checked state are set on every bind, so a recycled row never
            // carries over another camera's checkbox state.
            viewHolder.checkBox.setChecked(isSelected(cameraInfo));
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(cameraInfo.cameraName);
        viewHolder.descriptionView.setText(cameraInfo.address);
        // The counts are turned into strings first, since an int passed to setText is read as a
        // string resource id.
        viewHolder.favoritesView.setText(cameraInfo.likeCount + "");
        viewHolder.viewCountView.setText(cameraInfo.viewedCount + "");
        // Requested on every bind, including recycled rows, so each row asks for its current
        // camera's screenshot. The two nulls pass no loading or progress listener.
        imageLoader.displayImage(cameraInfo.picUrl, viewHolder.screenShotView, displayOptions, null, null);
        // A fresh listener is set on each bind because a recycled checkbox must toggle the camera
        // now at this position.
        viewHolder.checkBox.setOnClickListener(new CheckClickListener(position));
        return view;
    }

    /**
     * On click, looks the camera up in the full list by the position captured at bind time and
     * toggles it, which also redraws the list.
     */
    class CheckClickListener implements View.OnClickListener {
        int position;

        public CheckClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            toggleSelection((MyCameraInfo) cameras.get(position));
        }
    }
}
