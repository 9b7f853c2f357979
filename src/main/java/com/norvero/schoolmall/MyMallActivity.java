/*
 * Shows the "my mall" page. Its title bar has a hidden right button and a left button that
 * finishes the screen, and two view handlers open address management and the order list.
 */
package com.norvero.schoolmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.base.BaseActivity;
import com.common.widget.view.TitleView;
import com.norvero.schoolmall.AppResources.IdResources;
import com.norvero.schoolmall.AppResources.LayoutResources;
import com.norvero.schoolmall.AppResources.StringResources;

public class MyMallActivity extends BaseActivity {

	@Override
	protected String getPageName() {
		return getString(StringResources.a_mall_my_mall);
	}

	private void initTitleBar() {
		TitleView titleView = (TitleView) findViewById(IdResources.title_view);
		titleView.setTitle(StringResources.my_mall);
		// INVISIBLE rather than GONE keeps the button's space, so the title stays where it is.
		titleView.setRightVisibility(View.INVISIBLE);
		titleView.setLeftListener(new FinishClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutResources.activity_my_mall);
		initTitleBar();
	}

	public void gotoAddressManagement(View view) {
		Intent intent = new Intent(this, AddressManageActivity.class);
		startActivity(intent);
	}

	public void gotoMyOrder(View view) {
		Intent intent = new Intent(this, MyOrderActivity.class);
		startActivity(intent);
	}

}
