/*
 * Opens the about page in the shared web-view screen on click. It stores the page address on the
 * activity's pageUrl first, then passes that address and a localized title as the "url" and
 * "title" intent extras.
 */
package com.norvero.activity;

import android.content.Intent;
import android.view.View;

import com.common.WebViewActivity;
import com.norvero.R;

class AboutClickListener implements View.OnClickListener{

	final SystemSetActivity activity;
	
	AboutClickListener(SystemSetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.pageUrl = "http://203.0.113.10/portal/app/about.html";
		Intent intent = new Intent(activity,WebViewActivity.class);
		intent.putExtra("url", activity.pageUrl);
		intent.putExtra("title", activity.getString(R.string.aboutInfo));
		activity.startActivity(intent);
	}

}
