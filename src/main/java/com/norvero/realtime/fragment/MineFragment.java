/*
 * Profile page fragment. It inflates fragment_mine, finds the avatar and name views, and registers
 * itself as the click handler for five rows: change password, clear cache, check version, exit and
 * avatar. onCreate builds image display options that show the default avatar while loading, for an
 * empty URI and on failure, and creates a toaster. The current user and the shared ImageLoader
 * instance are captured when the fragment object is constructed.
 */
package com.norvero.realtime.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.entity.CUser;
import com.common.util.ToastHelper;
import com.common.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.realtime.activity.ResourceIds.DrawableRes;
import com.norvero.realtime.activity.ResourceIds.IdRes;
import com.norvero.realtime.activity.ResourceIds.LayoutRes;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MineFragment.class.getSimpleName();
    private CircleImageView avatarView;
    private TextView nameView;

    private DisplayImageOptions imageOptions;
    private ToastHelper toaster;
    /**
     * Read once when the fragment instance is constructed, before onCreate runs.
     */
    private CUser currentUser = CUser.getCurrentUser();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private void initViews(View rootView) {
        avatarView = (CircleImageView) rootView.findViewById(IdRes.iv_avatar);
        nameView = (TextView) rootView.findViewById(IdRes.tv_name);

        // All five rows route to this fragment's onClick, which tells them apart by view id.
        rootView.findViewById(IdRes.tv_change_pwd).setOnClickListener(this);
        rootView.findViewById(IdRes.tv_clear_cache).setOnClickListener(this);
        rootView.findViewById(IdRes.tv_check_version).setOnClickListener(this);
        rootView.findViewById(IdRes.btn_exit).setOnClickListener(this);
        rootView.findViewById(IdRes.layout_avatar).setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Memory and disk caching are off, so each display loads the avatar again. RGB_565 uses 2
        // bytes per pixel instead of the 4 of ARGB_8888, so a 200x200 avatar takes 80,000 bytes
        // rather than 160,000. EXACTLY scales the image to the target view size.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableRes.default_avatar)
                .showImageForEmptyUri(DrawableRes.default_avatar)
                .showImageOnFail(DrawableRes.default_avatar)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        toaster = new ToastHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(LayoutRes.fragment_mine, container, false);

        // Views are looked up before initData so any data it binds has targets.
        initViews(rootView);
        initData();

        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
