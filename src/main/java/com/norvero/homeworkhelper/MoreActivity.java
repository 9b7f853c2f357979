/*
 * Shows the activity_more layout; apart from the base class setup, it adds no behaviour of its
 * own.
 */
package com.norvero.homeworkhelper;

import android.os.Bundle;

import com.norvero.R;
import com.common.base.BaseFragmentActivity;

/**
 * 我的
 * 
 */
public class MoreActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

	}

}
