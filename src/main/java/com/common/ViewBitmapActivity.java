/*
 * Shows one image, passed as the Parcelable "photo_uri" extra, in a touch-zoomable ImageViewTouch.
 * onCreate builds load options that cache in memory and on disk and apply EXIF orientation, then
 * sets up the title and image view and finally starts the load. The back button and a single tap
 * on the image are handled by BitmapFinishListener and BitmapTapListener.
 */
package com.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.Logger;
import com.common.widget.view.ImageViewTouch;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewBitmapActivity extends BaseActivity {
    private static final String TAG = ViewBitmapActivity.class.getSimpleName();
    
    private ImageViewTouch mImage;
    
    private DisplayImageOptions displayOptions;
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
     * Needs mImage and displayOptions to be set, so it is the last step of onCreate.
     */
    private void displayImage(Uri uri) {
    	imageLoader.displayImage(uri.toString(), mImage, displayOptions, null, null);
    }
    
    private void initTitle() {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        // The title is cleared, leaving no text in it.
        tv.setText(null);
        Button btn = (Button) findViewById(R.id.btn_title_left);
        btn.setOnClickListener(new BitmapFinishListener(this));
    }

    private void initImage() {
        mImage = (ImageViewTouch) findViewById(R.id.image);
        mImage.setSingleTapListener(new BitmapTapListener(this));
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_view_single_bitmap);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bitmap);
        
        // 指定选项
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(0)
        .showImageForEmptyUri(0)
        .showImageOnFail(0)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        
        // The extra is required: the uri.toString() calls on the next line and in displayImage
        // fail when it is absent.
        Uri uri = (Uri) getIntent().getParcelableExtra("photo_uri");
        Logger.debug(TAG, "uri=" + uri.toString());
        
        initTitle();
        initImage();
        
        // Runs after initImage, because the load targets mImage.
        displayImage(uri);
    }
    

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

   
}
