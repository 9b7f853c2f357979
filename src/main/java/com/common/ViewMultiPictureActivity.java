/*
 * Full-screen viewer that pages through a list of image URIs passed in the Intent, starting at a
 * chosen index. onCreate reads the extras, then initTitle and initPager build the "position/total"
 * title and the pager, whose PreviewPagerAdapter loads each page through the shared ImageLoader
 * with this activity's options and listeners. Image views report back here: a single tap toggles
 * the title bar, panning an image locks paging, and a long press, offered only when downloading is
 * enabled, opens a dialog whose choice arrives in onFilterSelected and may save the shown bitmap
 * as a PNG.
 */
package com.common;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.cache.UrlBuilder;
import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.util.FileHelper;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.AlbumViewPager;
import com.common.widget.view.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ViewMultiPictureActivity extends BaseFragmentActivity
		implements ViewPager.OnPageChangeListener,
		FilterDialogFragment.OnFilterSelectedListener,
		MatrixImageView.OnLongClickListener, MatrixImageView.OnMovingListener,
		MatrixImageView.OnSingleTapListener {

	private static final String TAG = ViewMultiPictureActivity.class
			.getSimpleName();
	private AlbumViewPager viewPager;
	private TextView pageIndicator;
	private View titleLayout;
	/**
	 * URIs shown by the pager; PreviewPagerAdapter reads its size and entries, so it is filled in
	 * onCreate before initPager.
	 */
	ArrayList<Uri> imageUris;
	/**
	 * Number of images, fixed from imageUris in onCreate and shown as the total in the title.
	 */
	private int pageCount = 0;
	/**
	 * Zero-based page index; the title shows it plus one.
	 */
	private int currentIndex = 0;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Adapter and loading listener are created with the instance, before onCreate, and only read
	 * activity fields once pages are built.
	 */
	private PagerAdapter pagerAdapter = new PreviewPagerAdapter(this);
	ImageLoadingListener loadingListener = new PreviewLoadingListener(this);
	/**
	 * Image picked by the last long press; onFilterSelected saves its bitmap or clears it.
	 */
	private ImageView longClickedImage;
	private ToastHelper messageHelper;
	DisplayImageOptions displayOptions;
	/**
	 * Set from the "enable_download" extra; PreviewPagerAdapter attaches long-press handling only
	 * when it is true.
	 */
	boolean enableDownload;

	private void initTitle() {
		titleLayout = findViewById(R.id.layout_title);
		pageIndicator = (TextView) findViewById(R.id.tv_title);
		// Needs currentIndex and pageCount set first; e.g. index 0 of 5 images shows "1/5".
		pageIndicator.setText((currentIndex + 1) + "/" + pageCount);
	}

	private void initPager() {
		viewPager = (AlbumViewPager) findViewById(R.id.album_view_pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// The start page is set after the adapter, since the pager needs a page count to select
		// it.
		viewPager.setCurrentItem(currentIndex);
		// Keeps two pages on each side alive, so nearby images and their progress survive short
		// swipes.
		viewPager.setOffscreenPageLimit(2);
	}

	@Override
	public void onSingleTap() {
		boolean visible = titleLayout.getVisibility() == View.VISIBLE;
		// Each single tap flips the title bar between shown and gone.
		titleLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onFilterSelected(IFilter filter, Bundle orgArgs) {
		// orgArgs is the bundle onLongClick put under "org_args"; only its presence is checked,
		// the path inside is not read here.
		if (orgArgs == null) {
			Logger.error(TAG, "path was null!!!");
			return;
		}
		// The cast relies on the dialog returning one of the DialogItems built in onLongClick,
		// whose indexes 0 and 2 mean download and cancel.
		DialogItem dialogItem = (DialogItem) filter;
		switch (dialogItem.index) {
		case 0:
			if (longClickedImage != null
					&& longClickedImage.getDrawable() instanceof BitmapDrawable) {
				// Only saves when the long-pressed view holds a BitmapDrawable; a page that is
				// still loading or failed has nothing to save.
				Bitmap bitmap = ((BitmapDrawable) longClickedImage
						.getDrawable()).getBitmap();
				String directory = UrlBuilder.getImageDirectory(this);
				// The name comes from the current time in milliseconds, e.g. 123456789 gives
				// "/123456789.png", appended to the image directory.
				String fileName = "/" + System.currentTimeMillis() + ".png";
				FileHelper.saveBitmap(directory + fileName, bitmap);
				String template = getString(R.string.format_save_picture);
				messageHelper.show(String.format(template, directory
						+ fileName));
			}
			break;
		case 2:
			longClickedImage = null;
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int selected) {
		currentIndex = selected;
		// Example: selecting page 2 of 5 shows "3/5".
		pageIndicator.setText((selected + 1) + "/" + pageCount);
	}

	@Override
	public void onMovingEnded() {
		// Paging is turned back on once the image stops being dragged.
		viewPager.setPagingEnabled(true);
	}

	@Override
	public void onMovingStarted() {
		// While an image is panned the pager stops swiping, so a drag moves the picture instead of
		// changing page.
		viewPager.setPagingEnabled(false);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_view_multi_bitmap);
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Images are cached in memory and on disk, follow EXIF orientation and decode as RGB_565,
		// which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(0).showImageForEmptyUri(0)
				.showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		setContentView(R.layout.activity_view_multi_picture);
		Intent intent = getIntent();
		ArrayList<Uri> extraUris = intent.getParcelableArrayListExtra("uris");
		// The extra list is copied, so clearing imageUris in onDestroy leaves the Intent's own
		// list untouched.
		imageUris = extraUris == null ? null : new ArrayList<Uri>(extraUris);
		// A missing or empty list stops the activity with an exception instead of showing an empty
		// pager.
		if (imageUris == null || imageUris.size() <= 0) {
			throw new NullPointerException("No image uris found!");
		}
		currentIndex = intent.getIntExtra("selected_index", 0);
		enableDownload = intent.getBooleanExtra("enable_download", false);
		pageCount = imageUris.size();
		messageHelper = new ToastHelper(this);
		// initTitle and initPager need the layout, pageCount and currentIndex, so they run last.
		initTitle();
		initPager();
	}

	@Override
	protected void onDestroy() {
		messageHelper = null;
		viewPager = null;
		// The URI list is cleared and dropped along with the view references when the activity
		// goes away.
		imageUris.clear();
		imageUris = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onLongClick(View imageView) {
		if (!(imageView instanceof ImageView)) {
			return;
		}
		// Kept for onFilterSelected, which runs later, after the dialog choice.
		longClickedImage = (ImageView) imageView;
		// The tag is the URI that PreviewPagerAdapter sets on pages when downloading is enabled.
		String path = (String) imageView.getTag();
		ArrayList filters = new ArrayList();
		Resources res = getResources();
		// Item indexes 0 and 2 are the cases onFilterSelected switches on.
		filters.add(new DialogItem(0, "",
				res.getString(R.string.download)));
		filters.add(new DialogItem(2, "",
				res.getString(R.string.cancel)));
		Bundle orgArgs = new Bundle();
		orgArgs.putString("path", path);
		FilterDialogFragment dialog = new FilterDialogFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("data", filters);
		args.putBundle("org_args", orgArgs);
		dialog.setArguments(args);
		// The dialog reports its choice back through onFilterSelected.
		dialog.setListener(this);
		dialog.show(getSupportFragmentManager(), "tag");
	}

	/**
	 * Shows one page's loading percentage in that page's current_process text.
	 */
	class ProgressListener implements ImageLoadingProgressListener {
		private View itemView = null;

		public ProgressListener(View view) {
			itemView = view;
		}

		@Override
		public void onProgressUpdate(String url, View view, int currentSize,
				int max) {
			TextView txtPrecentage = (TextView) itemView
					.findViewById(R.id.current_process);
			// Integer percent, rounded down: 512 of 2048 gives 25%.
			txtPrecentage.setText(MessageFormat.format("{0}%",
					String.valueOf(currentSize * 100 / max)));
			// Brought to front so the text stays above the image while loading.
			txtPrecentage.bringToFront();
		}
	}
}
