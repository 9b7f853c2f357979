/*
 * Forwards a buy click to the adapter's listener, passing the dousbuyId string held in the clicked
 * button's tag; it does nothing when no listener is set.
 */
package com.norvero.homeworkhelper.view;

import android.view.View;

class BuyClickListener implements View.OnClickListener{
    final ProductListAdapter adapter;
    BuyClickListener (ProductListAdapter adapter) {
        this.adapter = adapter;
    }
    
	@Override
	public void onClick(View v) {
		String dousbuyId = (String) v.getTag();
		if(adapter.listener != null){
			adapter.listener.onBuy(dousbuyId);
		}
	}
}
