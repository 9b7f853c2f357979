/*
 * Shows the activity_assist layout and nothing more; it sets no listeners and loads no data.
 */
package com.norvero.assist;

import android.os.Bundle;

import com.norvero.R;
import com.common.base.BaseActivity;

/**
 * 我的任务
 */
public class MyTaskActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assist);
	}
}
