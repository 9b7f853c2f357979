/*
 * Opens a tapped homework image through the adapter, using the URL stored in the view's tag; a
 * null or empty tag does nothing.
 */
package com.norvero.schoolinfo.widget;

import android.text.TextUtils;
import android.view.View;

class ImageClickListener implements View.OnClickListener {
  final HomeworkAdapter adapter;

  ImageClickListener(HomeworkAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    String imgUrl = (String) view.getTag();
    if (!TextUtils.isEmpty(imgUrl)) {
      adapter.openImage(imgUrl);
    }

  }
}
