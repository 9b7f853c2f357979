/*
 * Click handler that closes the recharge screen it was built with by finishing that activity when
 * its view is tapped.
 */
package com.norvero.activity;

import android.view.View;

class BeanRechargeBackListener implements View.OnClickListener {

	private final BeanRechargeActivity activity;

	BeanRechargeBackListener(BeanRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
