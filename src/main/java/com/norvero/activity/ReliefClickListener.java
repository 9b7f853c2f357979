/*
 * Opens the relief page in the shared web-view screen on click. It stores the address on the
 * activity's pageUrl first, then passes it and a localized title as the "url" and "title" extras.
 */
package com.norvero.activity;

import android.content.Intent;
import android.view.View;

import com.common.WebViewActivity;
import com.norvero.R;

class ReliefClickListener implements View.OnClickListener{

	final SystemSetActivity activity;
	
	ReliefClickListener(SystemSetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.pageUrl = "http://203.0.113.10/portal/app/relief.html";
		Intent intent = new Intent(activity,WebViewActivity.class);
		intent.putExtra("url", activity.pageUrl);
		intent.putExtra("title",  activity.getString(R.string.reliefInfo));
		activity.startActivity(intent);
	}

}
