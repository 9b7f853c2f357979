/*
 * Screen that only sets its layout, with no logic of its own past the base class's onCreate.
 */
package com.norvero.realtime.activity;

import android.os.Bundle;

import com.common.base.BaseFragmentActivity;

public class MoreActivity extends BaseFragmentActivity {
	
	private static final String TAG = MoreActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_real_time_more);
	}

}
