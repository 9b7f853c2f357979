/*
 * Hosts two tabs of post lists in a ViewPager with a sliding tab strip. Tab 0's fragment gets type
 * "S" and tab 1's gets "C". gotoReleaseShow opens ReleaseShowActivity with request code 100. When
 * that returns RESULT_OK, every fragment the adapter has instantiated is reloaded. The fragments
 * are found through the FragmentManager tags the adapter records in instantiateItem.
 */
package com.norvero.schoolshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.common.base.BaseFragmentActivity;
import com.common.util.ToastHelper;
import com.common.widget.view.PagerSlidingTabStrip;
import com.norvero.R;
import com.norvero.schoolshow.fragment.ShowListFragment;

import java.util.ArrayList;
import java.util.List;

public class ShowListActivity extends BaseFragmentActivity {

	private static final String TAG = ShowListActivity.class.getSimpleName();

	private ShowListPagerAdapter pagerAdapter;

	private ToastHelper toaster;

	/**
	 * Builds the tag under which FragmentPagerAdapter stores its fragments.
	 */
	private String makeSwitcherTag(int viewId, int position) {
		// Must match FragmentPagerAdapter's own tag format. For example, view id 5 and item id 1
		// give "android:switcher:5:1".
		return "android:switcher:" + viewId + ":" + position;
	}

	class ShowListPagerAdapter extends FragmentPagerAdapter {

		private String[] titles;

		/**
		 * Gets one entry per instantiateItem call, so the same tag can appear more than once.
		 */
		private List<String> fragmentTags;

		public ShowListPagerAdapter(FragmentManager fm) {
			super(fm);
			// getCount returns the array's length, but getItem throws for any position other than
			// 0 or 1, so the array may hold at most two titles.
			titles = getResources().getStringArray(R.array.item_show_list);
			fragmentTags = new ArrayList<String>();
		}

		public void reloadFragments() {
			for (String tag : fragmentTags) {
				Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
				// A recorded tag may no longer have a fragment in the manager, so null results are
				// skipped.
				if (frag != null) {
					((ShowListFragment) frag).reload();
				}
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			int titleId = position;
			ShowListFragment fragment = new ShowListFragment();
			switch (titleId) {
			case 0: {
				Bundle bundle = new Bundle();
				bundle.putString("type", "S");
				fragment.setArguments(bundle);
			}
				break;
			case 1: {
				Bundle bundle = new Bundle();
				bundle.putString("type", "C");
				fragment.setArguments(bundle);
			}
				break;
			default:
				throw new IllegalArgumentException("Wrong page given "
						+ position);
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every item as changed whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			fragmentTags.add(makeSwitcherTag(container.getId(),
					(int) getItemId(position)));
			return super.instantiateItem(container, position);
		}
	}

	/**
	 * 初始化两个 tab
	 */
	private void initViewPager() {
		pagerAdapter = new ShowListPagerAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);

		pager.setAdapter(pagerAdapter);

		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept.
		pager.setOffscreenPageLimit(0);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		tabs.setViewPager(pager);
	}

	/**
	 * 发布成功返回后重新加载列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100: {
				this.pagerAdapter.reloadFragments();
			}
				break;
			}
		}

	}

	/**
	 * The public View-parameter signature suits use as a layout android:onClick handler.
	 */
	public void onBackClick(View view) {
		this.finish();
	}

	public void gotoReleaseShow(View view) {
		Intent intent = new Intent(this, ReleaseShowActivity.class);
		// Request code 100 is the one onActivityResult checks before reloading the tabs.
		this.startActivityForResult(intent, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_list);

		setSyncEnabled(false);

		toaster = new ToastHelper(this);

		initViewPager();
	}
}
