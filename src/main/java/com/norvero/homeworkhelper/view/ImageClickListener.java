/*
 * Opens the image whose URL is stored in the tapped chat image's tag in the full-screen viewer.
 */
package com.norvero.homeworkhelper.view;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    ImageClickListener(ChatAdapter chatAdapter) {
	adapter = chatAdapter;
    }

    @Override
    public void onClick(View view) {
	String imageUrl = (String) view.getTag();
	adapter.openImage(imageUrl);
    }
}
