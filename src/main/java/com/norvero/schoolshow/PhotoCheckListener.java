/*
 * Toggles the selection of one album picture when its checkbox is tapped. A selected picture
 * switches to the unchecked image and leaves ClassAlbumActivity.selectedPictures. An unselected
 * picture switches to the checked image and is added to that list.
 */
package com.norvero.schoolshow;

import android.view.View;

import com.norvero.schoolshow.entity.PictureInfo;

class PhotoCheckListener implements View.OnClickListener {

    final ClassAlbumActivity.PhotoAdapter adapter;
    final ClassAlbumActivity.ViewHolder holder;
    final int position;
    /**
     * Read from pictures at the given position when the listener is constructed.
     */
    PictureInfo picture;

    PhotoCheckListener(ClassAlbumActivity.PhotoAdapter adapter, int position, ClassAlbumActivity.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.picture = adapter.activity.pictures.get(position);
    }

    @Override
    public void onClick(View v) {
    	// The membership test reads pictures at position at click time, while the add and remove
    	// below use the picture captured at construction.
    	if (adapter.activity.selectedPictures.contains(adapter.activity.pictures.get(position))) {
            holder.checkBox.setImageResource(AppResources.Drawable.discheck);
            adapter.activity.selectedPictures.remove(picture);
        } else {
            holder.checkBox.setImageResource(AppResources.Drawable.checked);
            adapter.activity.selectedPictures.add(picture);
        }
    }

}
