/*
 * Shows the user's orders with one tab per status, where the tabs come from a string array of
 * "code,name" entries. OrderStatusPagerAdapter creates a MyOrderFragment per status and records
 * the tag of each fragment it instantiates. reloadFragments and filterFragments use those tags to
 * find live fragments through the fragment manager and forward a reload or a status change to
 * each. An activity result with request code 100 and RESULT_OK reloads all of them, and
 * filterOrders passes status updates through.
 */
package com.norvero.schoolmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.common.base.BaseFragmentActivity;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.view.PagerSlidingTabStrip;
import com.common.widget.view.TitleView;
import com.norvero.schoolmall.AppResources.IdResources;
import com.norvero.schoolmall.AppResources.StringResources;
import com.norvero.schoolmall.entity.Order;
import com.norvero.schoolmall.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseFragmentActivity {

	private static final String TAG = MyOrderActivity.class.getSimpleName();
	private ToastHelper toast;

	/**
	 * Rebuilds the tag FragmentPagerAdapter gives the fragment it adds ("android:switcher:" +
	 * container id + ":" + item id), so findFragmentByTag can locate it.
	 */
	private String makeFragmentTag(int viewId, int position) {
		return "android:switcher:" + viewId + ":" + position;
	}

	@Override
	protected String getPageName() {
		return getString(StringResources.a_mall_my_order_list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only successful results trigger a reload; any other result code leaves the tabs as they
		// are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				pagerAdapter.reloadFragments();
				break;

			default:
				
			}
		}
	}

	private void initTitleBar() {
		TitleView titleView = (TitleView) findViewById(IdResources.title_view);
		titleView.setTitle(StringResources.my_order);
		titleView.setRightButtonText(StringResources.address);

		titleView.setLeftListener(new MyOrderCloseListener(this));
		titleView.setRightListener(new MyOrderAddressListener(this));
	}

	private OrderStatusPagerAdapter pagerAdapter;

	private void initViewPager() {
		pagerAdapter = new OrderStatusPagerAdapter(getSupportFragmentManager(), this);
		ViewPager viewPager = (ViewPager) findViewById(AppResources.IdResources.view_pager_detail);
		viewPager.setAdapter(pagerAdapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(AppResources.IdResources.tabs);
		tabs.setViewPager(viewPager);
	}

	public void filterOrders(String id, String status) {
		pagerAdapter.filterFragments(id, status);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutResources.activity_my_order);
		toast = new ToastHelper(this);
		initTitleBar();
		initViewPager();

		new NetworkUtil();
		// The toast only warns the user; the pager is still built without a network connection.
		if (!NetworkUtil.isNetworkConnected(this)) {
			toast.showToast(AppResources.StringResources.error_network);
		}
	}

	class OrderStatusPagerAdapter extends FragmentPagerAdapter {

		private List<Order.Status> statuses = new ArrayList<Order.Status>();

		private List<String> fragmentTags = new ArrayList<String>();

		public OrderStatusPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			// Each entry is split on commas into a code (part 0) and a display name (part 1); for
			// example, "x,y" gives code x and name y. An entry without a comma throws
			// ArrayIndexOutOfBoundsException, and any parts after the second are ignored.
			String[] raw = context.getResources().getStringArray(AppResources.menu.item_tab_my_order);
			for (String s : raw) {
				String[] items = s.split(",");
				statuses.add(new Order.Status(items[0], items[1]));
			}
		}

		public void reloadFragments() {
			for (String tag : fragmentTags) {
				Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
				// Null when the page's fragment has not been created or is no longer in the
				// fragment manager. Every non-null result came from getItem, which always creates
				// a MyOrderFragment.
				if (f != null) {
					((MyOrderFragment) f).reload();
				}
			}
		}

		public void filterFragments(String id, String status) {
			for (String tag : fragmentTags) {
				Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
				if (f != null) {
					((MyOrderFragment) f).refreshOrderStatus(id, status);
				}
			}
		}

		@Override
		public int getCount() {
			return statuses.size();
		}

		@Override
		public Fragment getItem(int position) {
			Order.Status status = statuses.get(position);
			MyOrderFragment f = new MyOrderFragment();
			Bundle b = new Bundle();
			// Each fragment learns which status it lists from the "status" argument.
			b.putString("status", status.code);
			f.setArguments(b);
			return f;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged treat every page as changed.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return statuses.get(position).name;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// getItemId defaults to the position, so this tag matches the one FragmentPagerAdapter
			// uses for the fragment it adds or re-attaches at this position.
			fragmentTags.add(makeFragmentTag(container.getId(), (int) getItemId(position)));
			return super.instantiateItem(container, position);
		}

	}

}
