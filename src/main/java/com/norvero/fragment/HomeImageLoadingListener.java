/*
 * Image-loading listener for one banner ImageView. When a load is cancelled or fails, it shows the
 * default home image centered in that view. All other loading callbacks keep
 * SimpleImageLoadingListener's empty behaviour.
 */
package com.norvero.fragment;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.norvero.R;

class HomeImageLoadingListener extends SimpleImageLoadingListener {
    final HomeFragment.BannerPagerAdapter parent;
    final ImageView imageView;

    HomeImageLoadingListener(HomeFragment.BannerPagerAdapter parent, ImageView imageView) {
        this.parent = parent;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // CENTER shows the placeholder at its own size and replaces whatever scale type the view
        // had for real images.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.default_home_image);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.default_home_image);
    }
}
