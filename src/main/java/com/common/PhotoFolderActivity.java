/*
 * Lists photo folders, each row showing the folder name, its photo count and the first photo's
 * thumbnail. onCreate hides the camera button, starts a spinning progress image, wires the back
 * button and row clicks, and runs LoadFoldersTask on a separate thread. showFolders builds
 * FolderAdapter from PhotoManager's folder map; the adapter fills the shared folderNames list,
 * sorted by FolderCountComparator, and looks folders up by position. A camera result with request
 * code 1 becomes a PhotoItem, with its EXIF rotation, appended to PhotoManager's selected photos;
 * FinishRunnable is then posted for one second later.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.common.util.PhotoManager;
import com.common.util.PhotoManager.PhotoItem;
import com.common.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PhotoFolderActivity extends BaseActivity {
	
	ListView folderList;
	List<String> folderNames;
	
	PhotoManager photoManager;
    View cameraButton;
    /**
     * Set true in onDestroy so code holding this activity can tell that it has gone.
     */
    boolean destroyed = false;
	View.OnClickListener cameraClickListener = new CameraClickListener(this);

	/** 读取图片的旋转角度，用于调整显示方向 */
	private int readImageRotation(String imagePath) {
    // Stays 0 for normal, unknown or mirrored orientations and when the file cannot be read.
    int degree = 0;
	try {
		ExifInterface exifInterface = new ExifInterface(imagePath);
		// 获取图片的旋转信息 
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		// Only the three pure rotations map to degrees: 90, 180 and 270.
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
			break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
			break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
			break;
			default:
				break;
		}

	} catch (IOException e) {
		// A read failure is logged and the image is treated as unrotated.
		e.printStackTrace();
	}
		return degree;
	}
	
	
	/**
	 * Adapts a map of folder name to photos into rows; row order comes from folderNames, not from
	 * the map.
	 */
	public class FolderAdapter extends BaseAdapter {
		final PhotoFolderActivity activity = PhotoFolderActivity.this;
		
		Map<String, List<PhotoItem>> folderMap;
		Context context;
		DisplayImageOptions displayOptions;

		FolderAdapter(Context context, Map<String, List<PhotoItem>> dataSet) {
		    this.folderMap = dataSet;
		    this.context = context;
		    // folderNames is a field of the activity, so each new adapter replaces the list that
		    // row clicks and getView read by position.
		    folderNames = new ArrayList<String>();
		    
		    displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .showImageForEmptyUri(0)
            .showImageOnFail(0)
            .showImageOnLoading(0)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer())
            .build();
		    
		    // Only the keys are collected; the order in which the map returns them does not matter
		    // because the list is sorted next.
		    for (Map.Entry<String, List<PhotoItem>> entry : dataSet.entrySet()) {
		        String category = entry.getKey();
		        folderNames.add(category);
		    }
		    // The comparator gets this adapter and the activity, so the sort runs while the
		    // adapter is being built.
		    Collections.sort(folderNames, new FolderCountComparator(this, PhotoFolderActivity.this));
		}
		
	    @Override
	    public int getCount() {
	        // Equal to folderNames.size(), since that list was built from the same keys.
	        return folderMap.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }
	    
	    private class FolderViewHolder {
	         ImageView cover;
	         TextView nameView;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        FolderViewHolder holder;
	        if (convertView != null && convertView.getTag() != null) {
	            holder = (FolderViewHolder) convertView.getTag();
	        } else {
	            holder = new FolderViewHolder();
	            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_folder, null);
	            holder.cover = (ImageView) convertView.findViewById(R.id.imageView);
	            holder.nameView = (TextView) convertView.findViewById(R.id.textview);
	            convertView.setTag(holder);
	        }
	        String folderName = folderNames.get(position);
	        List<PhotoItem> photos = folderMap.get(folderName);
	        
	        String key = folderName;
	        // Example: a folder "Camera" holding 12 photos is shown as "Camera(12)".
	        String text = "(" + photos.size() + ")";
	        
	        holder.nameView.setText(key + text);
	        // Only a folder with at least one photo loads a cover, taken from its first photo's
	        // thumbnail.
	        if(photos.size() > 0) {
	        	ImageLoader.getInstance().displayImage(photos.get(0).getThumbnailUri(), new ImageViewAware(holder.cover), displayOptions, null, null);
	        }
	        return convertView;
	    }
	}
	
	/**照相机返回的图片显示调整*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
            case 1:
            	
            	// The camera output path is read from PhotoManager; an empty path or a missing
            	// file shows the same failure toast.
            	String filename = PhotoManager.getInstance().getCameraImagePath();
            	if(StringUtil.isEmpty(filename)) {
        			Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();;
            		break;
            	}
            	File file = new File(filename);
            	if(file.exists()) {
	            	Uri uri = Uri.fromFile(file);
	            	
	                // The file URI serves as both thumbnail and full image, and the rotation is
	                // stored so display can correct orientation.
	                PhotoItem item = new PhotoItem();
	                item.setThumbnailUri(uri.toString());
	                item.setImageUri(uri.toString());
	                item.setRotation(readImageRotation(filename));
	                
	                PhotoManager.getInstance().getSelectedPhotos().add(item);
	                // Raises the changed flag that MultiPhotoChooserActivity clears in its
	                // onCreate.
	                PhotoManager.getInstance().setChanged(true);
	                
	                new Thread(new EmptyRunnable(this));
	                
	        		// The Handler is created on the main thread here, so FinishRunnable runs on
	        		// that thread one second later.
	        		new Handler().postDelayed(new FinishRunnable(this), 1000);
            	} else {
        			Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();;
            	}
            	break;
            default :
            	break;
			}
		}
	};

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_folder);
		destroyed = false;
		folderList = (ListView) findViewById(R.id.local_album_list);
		cameraButton = findViewById(R.id.loacal_album_camera);
		cameraButton.setOnClickListener(cameraClickListener);
		cameraButton.setVisibility(View.GONE);
		// progressBar must be assigned before the animation starts on it.
		progressBar = (ImageView) findViewById(R.id.progress_bar);
		
		photoManager = PhotoManager.getInstance();
		
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        
        progressBar.startAnimation(hyperspaceJumpAnimation);
		
		findViewById(R.id.album_back).setOnClickListener(new FolderFinishListener(this));
		// Folders load off the main thread; they appear once showFolders is called.
		new Thread(new LoadFoldersTask(this)).start();
		folderList.setOnItemClickListener(new FolderItemClickListener(this));
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	ImageView progressBar;
	public void showFolders() {
		// Setting the adapter touches the ListView, so this has to run on the main thread.
		folderList.setAdapter(new FolderAdapter(this, photoManager.getFolderMap()));
	}
	
}
