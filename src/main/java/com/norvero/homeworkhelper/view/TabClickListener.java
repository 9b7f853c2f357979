/*
 * Switches the tab strip's pager to the page this tab was created for when the tab is tapped.
 */
package com.norvero.homeworkhelper.view;

import android.view.View;

import com.common.widget.view.PagerSlidingTabStrip;

class TabClickListener implements View.OnClickListener {
    final int position;
    final PagerSlidingTabStrip strip;

    TabClickListener(PagerSlidingTabStrip tabStrip,
	    int position) {
	strip = tabStrip;
	this.position = position;
    }

    @Override
    public void onClick(View view) {
	strip.pager.setCurrentItem(position);
    }
}
