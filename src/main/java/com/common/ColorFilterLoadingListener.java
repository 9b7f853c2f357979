/*
 * Image-loading callback for the photo chooser that tints each finished thumbnail slightly darker,
 * skipping loads that had no URI.
 */
package com.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ColorFilterLoadingListener extends SimpleImageLoadingListener {
    final MultiPhotoChooserActivity activity;

    ColorFilterLoadingListener(MultiPhotoChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        if(!TextUtils.isEmpty(imageUri)) {
            try {
                ImageView image = (ImageView)imageView;
                // MULTIPLY with 238 per channel scales each colour by 238/255, so white 255
                // becomes 238 and the picture dims by about 7%; the filter goes on the drawable,
                // not the view.
                image.getDrawable().setColorFilter(Color.argb(255, 238, 238, 238), PorterDuff.Mode.MULTIPLY);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
