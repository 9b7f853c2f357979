package com.norvero.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.common.base.BaseFragmentActivity;
import com.norvero.R;
import com.norvero.fragment.GuideFragment;

/**
 * 引导界面: the guide pages shown on the first start (and after an update), swiped one by one;
 * the last page's button leaves the guide.
 */
public class GuideActivity extends BaseFragmentActivity {
	/**
	 * Pages are shown in this order, and the last entry's page gets the button that leaves the
	 * guide.
	 */
	private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// True only for the last position. With 3 pages, position 2 gets the button and
				// positions 0 and 1 do not.
				return GuideFragment.newInstance(PAGES[position], position == PAGES.length - 1);
			}

			@Override
			public int getCount() {
				return PAGES.length;
			}
		});
	}
}
