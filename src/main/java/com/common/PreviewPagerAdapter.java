/*
 * ViewPager adapter for ViewMultiPictureActivity that builds one page per image URI. Each page is
 * inflated, added to the container and returned as its own key, so isViewFromObject compares by
 * identity and destroyItem just removes it. The adapter reads the activity's URI list, loader,
 * options and listeners, and wires each image back to the activity for taps, pan events and, when
 * downloading is enabled, long presses.
 */
package com.common;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.common.widget.view.MatrixImageView;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

class PreviewPagerAdapter extends PagerAdapter {
	final ViewMultiPictureActivity activity;
	/**
	 * True when assertions are disabled for this class, so the null check below only throws with
	 * assertions turned on.
	 */
	private static final boolean assertionsDisabled = !ViewMultiPictureActivity.class.desiredAssertionStatus();

	PreviewPagerAdapter(ViewMultiPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The page count follows the activity's list, which must be set before the pager is given
		// this adapter.
		return this.activity.imageUris.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(this.activity,
				R.layout.item_view_multi_picture, null);
		container.addView(view);
		if (!assertionsDisabled && view == null) {
			throw new AssertionError();
		} else {
			MatrixImageView imageView = (MatrixImageView) view
					.findViewById(R.id.image);
			imageView.setOnSingleTapListener(this.activity);
			imageView.setOnMovingListener(this.activity);
			String uri = ((Uri) this.activity.imageUris
					.get(position)).toString();
			// Each page gets its own ProgressListener bound to this page view, so progress text
			// lands on the right page.
			this.activity.imageLoader.displayImage(uri,
					new ImageViewAware(imageView),
					this.activity.displayOptions,
					this.activity.loadingListener,
					this.activity.new ProgressListener(view));
			if (this.activity.enableDownload) {
				// The tag carries the URI that onLongClick reads back as the path.
				imageView.setTag(uri);
				imageView.setLongClickListener(this.activity);
			}

			return view;
		}
	}
}
