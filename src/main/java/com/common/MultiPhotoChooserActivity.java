/*
 * A grid screen where the user ticks photos, up to a limit, to add to a selection. onCreate reads
 * the limit and a count of photos already chosen from the intent, sets up the title and hint, and
 * starts LoadPhotosTask on its own thread. PhotoChooserAdapter binds each PhotoItem to a square
 * thumbnail and a checkbox. Every checkbox reports to this activity, so onCheckedChanged keeps
 * selectedItems and the hint text in step. Tapping a grid item opens ViewMultiPictureActivity with
 * the URIs of the ticked photos.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.DensityUtil;
import com.common.util.Logger;
import com.common.util.PhotoManager;
import com.common.util.PhotoManager.PhotoItem;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多张选择控制界面
 */
public class MultiPhotoChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = MultiPhotoChooserActivity.class.getSimpleName();

    /**
     * Limit taken from the "max" extra, 9 when absent; the limit check and the hint both use it.
     */
    private int maxCount;
    /**
     * Photos chosen before this screen opened, from "selected_count", 0 when absent; it is added
     * to the local ticks in both the limit check and the hint.
     */
    private int selectedCount;

    GridView gridView;
    private TextView hintView;
    TitleView titleView;
    
    PhotoManager photoManager = PhotoManager.getInstance();
    /**
     * Photos ticked on this screen; the contains checks in onCheckedChanged keep each item in it
     * at most once.
     */
    List<PhotoItem> selectedItems = new ArrayList<PhotoManager.PhotoItem>();
    String localFolderName;
    
    private ToastHelper toast;
    private String maxCountFormat;
    private String selectFormat;
    
	/**
	 * Shared by every thumbnail load that getView starts.
	 */
	SimpleImageLoadingListener imageLoadingListener = new ColorFilterLoadingListener(this);

    @Override
    protected String getPageName() {
        return getString(R.string.a_chooser_photo);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_photo_chooser);
        
        // Closes the screen before the intent is read, the views are set up or the loader thread
        // starts, so gridView stays null in this case.
        if(!PhotoManager.getInstance().isReady()) {
    		finish();
    		return;
    	}
        
        Intent intent = getIntent();
        maxCount = intent.getIntExtra("max", 9);
        selectedCount = intent.getIntExtra("selected_count", 0);
        toast = new ToastHelper(this);
        // maxCountFormat takes the limit; selectFormat takes the current count and the limit.
        maxCountFormat = getString(R.string.format_chooser_max_count);
        selectFormat = getString(R.string.format_select_picture);
        
        // Must come after maxCount, selectedCount and selectFormat are set, because initViews
        // formats the hint with them.
        initViews();
     
        // getExtras() returns null for an intent without extras, so the caller must always pass
        // extras.
        localFolderName = getIntent().getExtras().getString("local_folder_name");
        
        new Thread(new LoadPhotosTask(this)).start();
        // Clears PhotoManager's changed flag; PhotoFolderActivity sets it to true after a camera
        // capture.
        PhotoManager.getInstance().setChanged(false);
    }
    
    private void initViews() {
        gridView = (GridView) findViewById(R.id.grid_view);
        hintView = (TextView) findViewById(R.id.tv_hint);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setRightButtonText(R.string.complete);
        titleView.setLeftListener(new ChooserFinishListener(this));
        titleView.setRightListener(new ConfirmSelectionListener(this));
        hintView.setText(String.format(selectFormat, selectedCount, maxCount));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Logger.debug(TAG, "onItemClick");
    	
    	// The list follows the order in which items were ticked, and the clicked grid position is
    	// sent alongside it as "selected_index".
    	ArrayList<Uri> uris = new ArrayList<Uri>();
    	for(PhotoItem picItem : selectedItems) {
    		uris.add(Uri.parse(picItem.getImageUri()));
    	}
    	Intent intent = new Intent(this, ViewMultiPictureActivity.class);
    	intent.putExtra("uris", uris);
    	intent.putExtra("selected_index", position);
    	startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // getView set this tag to the row's PhotoItem, so the checkbox carries its own photo.
        PhotoItem item = (PhotoItem) buttonView.getTag();
        // The contains guards make repeated events harmless: unchecking an absent item or
        // rechecking a present one only refreshes the hint.
        if(!isChecked) {
            if(selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
        } else {
            if(!selectedItems.contains(item)) {
                // Example: limit 9, 3 chosen earlier, 5 ticked here, 0 in PhotoManager gives
                // 3+5+0=8, below 9, so the tick is added; the next tick gives 3+6+0=9, reaches the
                // limit and is refused.
                if(selectedCount + selectedItems.size() + PhotoManager.getInstance().getSelectedCount() >= maxCount) {
                    toast.show(String.format(maxCountFormat, maxCount));
                    // This call re-enters the method with isChecked false; the item is not in
                    // selectedItems, so that pass only rewrites the hint.
                    buttonView.setChecked(false);
                    return;
                } else {
                    selectedItems.add((PhotoItem) buttonView.getTag());
                }
            }
        }

        // The hint counts earlier and local selections but not PhotoManager's selected count,
        // which the limit check does include.
        hintView.setText(String.format(selectFormat, selectedCount + selectedItems.size(), maxCount));
    }
    
    @Override
    protected void onDestroy() {
    	// The null check covers the early finish in onCreate, where initViews never ran.
    	if(gridView != null) {
    		gridView.setAdapter(null);
    		gridView = null;
    	}
    	System.gc();
    	super.onDestroy();
    }
    
    /**
     * Supplies grid cells for a list of PhotoItems; it reads selectedItems and gridView from the
     * enclosing activity.
     */
    public class PhotoChooserAdapter extends BaseAdapter {
    	final MultiPhotoChooserActivity activity = MultiPhotoChooserActivity.this;
    	List<PhotoItem> photos;
        DisplayImageOptions displayOptions;
		/**
		 * Cells are square: itemHeight equals itemWidth.
		 */
		int itemWidth;
		int itemHeight;

		private LayoutInflater inflater;

        public PhotoChooserAdapter(Context context, List<PhotoItem> dataSet) {
            photos = dataSet;
            inflater = LayoutInflater.from(context);
            
            displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .showImageForEmptyUri(0)
            .showImageOnFail(0)
            .showImageOnLoading(0)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    		// Screen width minus a 20dp margin and an 8dp gap between each pair of columns, then
    		// split three ways; if dip2px gives 60 and 24 on a 1080px screen with 3 columns,
    		// 1080-60-48=972 and 972/3=324. gridView must already be set, so the adapter has to be
    		// built after initViews.
    		itemWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 20) - (gridView.getNumColumns() - 1) * DensityUtil.dip2px(context, 8);
    		itemWidth /= 3;
    		itemHeight = itemWidth;
        }
        
        public PhotoItem getPhotoItem(int position) {
            return (PhotoItem) photos.get(position);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return getPhotoItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChooserViewHolder holder;
            // 缓存
            if (convertView == null || (convertView.getTag() == null)) {
                holder = new ChooserViewHolder();
                convertView = inflater.inflate(R.layout.item_multi_photo_chooser, parent, false);
               
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                // The listener is attached once per inflated view and stays with it through
                // recycling.
                holder.checkBox.setOnCheckedChangeListener(MultiPhotoChooserActivity.this);
                ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
                params.width = itemWidth;
        		params.height = itemHeight;
        		holder.thumbnail.setLayoutParams(params);
                
                convertView.setTag(holder);
            } else {
                holder = (ChooserViewHolder) convertView.getTag();
            }
            PhotoItem item = getPhotoItem(position);

            ImageLoader.getInstance().displayImage(item.getThumbnailUri(), new ImageViewAware(holder.thumbnail), displayOptions, imageLoadingListener, null);
            // The tag is set before setChecked because setChecked can fire onCheckedChanged, which
            // reads the tag; the event then refers to the photo now shown, not the recycled one.
            holder.checkBox.setTag(item);
            holder.checkBox.setChecked(selectedItems.contains(item));
            holder.thumbnail.setOnClickListener(new PreviewClickListener(this));
            
            return convertView;
        }

        private class ChooserViewHolder {
            CheckBox checkBox;
            ImageView thumbnail;
        }
    }
}
