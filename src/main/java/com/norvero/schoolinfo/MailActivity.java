package com.norvero.schoolinfo;

import com.norvero.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.view.PagerSlidingTabStrip;
import com.common.widget.view.TitleView;
import com.norvero.schoolinfo.fragment.MailBoxFragment;

import java.util.ArrayList;
import java.util.List;

public class MailActivity extends BaseFragmentActivity {
	private static final String logTag = MailActivity.class.getSimpleName();
	
	private ToastHelper messageHelper;
	private MailActivity.MailPagerAdapter pagerAdapter;
	
	private void initTitleBar() {
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.broadcast_notify);
		CUser user = CUser.getCurrentUser();
		if (user.authorityType >= CUser.SCHOOL_MASTER)
			titleView.setRightVisibility(View.VISIBLE);
		else
			titleView.setRightVisibility(View.INVISIBLE);
		titleView.setRightDrawable(R.drawable.icon_release);
		titleView.setLeftListener(new MailBackListener(this));
		titleView.setRightListener(new MailComposeListener(this));
	}

	private void initViews() {
		CUser user = CUser.getCurrentUser();
		pagerAdapter = new MailPagerAdapter(getSupportFragmentManager(), 
				user.authorityType >= CUser.SCHOOL_MASTER);
		ViewPager pager = (ViewPager)findViewById(R.id.view_pager_detail);
		pager.setAdapter(pagerAdapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		if (user.authorityType >= CUser.SCHOOL_MASTER)
			tabs.setViewPager(pager);
		else
			tabs.setVisibility(View.GONE);
	}
	
	@Override
	protected String getPageName() {
		return getString(R.string.a_broadcast_list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 100:
			pagerAdapter.reloadFragments();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail);
		messageHelper = new ToastHelper(this);
		initTitleBar();
		initViews();
		if (!NetworkUtil.isNetworkAvailable(this))
			messageHelper.show(R.string.error_network);
	}
	
	class MailPagerAdapter extends FragmentPagerAdapter {
		private String[] pageTitles;
		private List<String> fragmentTags;
		
		public MailPagerAdapter(FragmentManager fm, boolean teacher) {
			super(fm);
			if (!teacher)
				pageTitles = new String[1];
			else
				pageTitles = getResources().getStringArray(R.array.item_mail);
			fragmentTags = new ArrayList<String>();
		}
		
		/**
		 * reload mail box fragments
		 */
		public void reloadFragments() {
			for (String tag : fragmentTags) {
				MailBoxFragment fragment = (MailBoxFragment)getSupportFragmentManager().findFragmentByTag(tag);
				if (fragment != null)
					fragment.reload();
			}
		}
	
		@Override
		public int getCount() {
			return pageTitles.length;
		}
	
		@Override
		public Fragment getItem(int position) {
			MailBoxFragment fragment;
			switch (position) {
				case 0:
					fragment = new MailBoxFragment();
					Bundle args = new Bundle();
					args.putInt("type", 0);
					fragment.setArguments(args);
					break;
				case 1:
					fragment = new MailBoxFragment();
					args = new Bundle();
					args.putInt("type", 1);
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
			fragmentTags.add(getFragmentTag(container.getId(), (int) getItemId(position)));
			return super.instantiateItem(container, position);
		}
	}
	
	// tag under which FragmentPagerAdapter adds its fragments
	private String getFragmentTag(int viewId, int position) {
		return "android:switcher:" + viewId + ":" + position;
	}
}
