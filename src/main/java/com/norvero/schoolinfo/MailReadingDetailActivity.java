package com.norvero.schoolinfo;

import com.norvero.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.view.PagerSlidingTabStrip;
import com.common.widget.view.TitleView;
import com.norvero.schoolinfo.fragment.MailReadingDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class MailReadingDetailActivity extends BaseFragmentActivity implements MailReadingDetailFragment.MailReadCountListener {
	private static final String logTag = MailReadingDetailActivity.class.getSimpleName();
	
	private String mailId;
	private TextView statisticsView;
	
	private ToastHelper messageHelper;
	
	private MailReadingDetailActivity.ReadingPagerAdapter pagerAdapter;
	
	private void initTitleBar() {
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.read_detail);
		titleView.setRightVisibility(View.INVISIBLE);
		titleView.setLeftListener(new MailReadingFinishListener(this));
	}
	
	private void initViews() {
		statisticsView = (TextView) findViewById(R.id.tv_statistics);
		
		pagerAdapter = new ReadingPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager)findViewById(R.id.view_pager_detail);
		pager.setAdapter(pagerAdapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		tabs.setViewPager(pager);
	}
	
	@Override
	public void onCountsLoaded(int totalCount, int read, int unreadCount) {
		String format = getString(R.string.format_statistics);
		statisticsView.setText(String.format(format, totalCount, read, unreadCount));
	}
	
	@Override
	protected String getPageName() {
		return getString(R.string.a_broadcast_reading_detail);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_reading_detail);
		mailId = getIntent().getStringExtra("mail_id");
		messageHelper = new ToastHelper(this);
		initTitleBar();
		initViews();
		if (!NetworkUtil.isNetworkAvailable(this))
			messageHelper.show(R.string.error_network);
	}
	
	class ReadingPagerAdapter extends FragmentPagerAdapter {
		private String[] pageTitles;
		private List<String> fragmentTags;
		
		public ReadingPagerAdapter(FragmentManager fm) {
			super(fm);
			pageTitles = getResources().getStringArray(R.array.item_read_detail);
			fragmentTags = new ArrayList<String>(pageTitles.length);
			fragmentTags.add("ITEM_READ");
			fragmentTags.add("ITEM_UNREAD");
		}
	
		@Override
		public int getCount() {
			return pageTitles.length;
		}
	
		@Override
		public Fragment getItem(int position) {
			// read status;
			// 1. 已读 2. 未读
			Fragment fragment = new MailReadingDetailFragment();
			Bundle args;
			switch (position) {
				case 0:
					args = new Bundle();
					args.putString("mail_id", mailId);
					args.putString("read_type", "1");
					fragment.setArguments(args);
					break;
				case 1:
					args = new Bundle();
					args.putString("mail_id", mailId);
					args.putString("read_type", "2");
					fragment.setArguments(args);
					break;
				default:
					throw new IllegalArgumentException("Wrong page given " + position);
			}
			return fragment;
		}
	
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	
		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}
	
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			fragmentTags.set(position, getFragmentTag(container.getId(), (int) getItemId(position)));
			return super.instantiateItem(container, position);
		}
	}
	
	// tag under which FragmentPagerAdapter adds its fragments
	private String getFragmentTag(int viewId, int position) {
		return "android:switcher:" + viewId + ":" + position;
	}
}
