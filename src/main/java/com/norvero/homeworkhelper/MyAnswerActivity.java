/*
 * Shows the user's answers as two tabs, each a ProblemListFragment that receives only a
 * problem_type of 5 or 6. Tab titles come from a string array, and the tab strip is bound to the
 * pager after the adapter is set. The title bar's left button finishes the screen and its right
 * button is hidden. postProblem starts PostProblemActivity without asking for a result, so nothing
 * here is refreshed when a post comes back.
 */
package com.norvero.homeworkhelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.R;
import com.common.base.BaseFragmentActivity;
import com.common.widget.view.PagerSlidingTabStrip;
import com.common.widget.view.TitleView;
import com.norvero.homeworkhelper.fragment.ProblemListFragment;

/**
 * 我的回答
 * 
 */
public class MyAnswerActivity extends BaseFragmentActivity {

	private static final String tag = MyAnswerActivity.class.getSimpleName();

	/**
	 * getCount follows the title array, but getItem only handles positions 0 and 1, so the array
	 * can hold at most two titles.
	 */
	class AnswerPagerAdapter extends FragmentPagerAdapter {

		private String[] titles;

		public AnswerPagerAdapter(FragmentManager fm) {
			super(fm);
			titles = getResources().getStringArray(
					R.array.item_my_answer_view_pager);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment frag = null;
			// Each case has its own Bundle in its own block; the type value alone tells the
			// fragment which list to load.
			switch (position) {
			case 0: {
				Bundle args = new Bundle();
				args.putInt("problem_type", 5);

				frag = ProblemListFragment.newInstance(args);
			}
				break;
			case 1: {
				Bundle args = new Bundle();
				args.putInt("problem_type", 6);

				frag = ProblemListFragment.newInstance(args);
			}
				break;
			// Any position past the two tabs ends here, for example when the title array has a
			// third entry.
			default:
				throw new IllegalArgumentException("Wrong page given "
						+ position);
			}

			return frag;
		}

		/**
		 * POSITION_NONE makes the ViewPager rebuild every page whenever the adapter is notified.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}

	/**
	 * Needs setContentView to have run first, because it looks up title_view in that layout.
	 */
	private void initTitleBar() {
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.my_answer);
		// INVISIBLE hides the right button but keeps its space, so the title stays where it is.
		titleView.setRightVisibility(View.INVISIBLE);
		titleView.setLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_answer);

		initTitleBar();
		initPager();
	}

	private void initPager() {
		AnswerPagerAdapter adapter = new AnswerPagerAdapter(
				getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager_problems);
		pager.setAdapter(adapter);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(pager);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_homework_helper_my_answer_list);
	}

	/**
	 * Starts the post screen without asking for a result, unlike the home screen, which refreshes
	 * its lists when a post succeeds.
	 */
	public void postProblem(View v) {
		startActivity(new Intent(MyAnswerActivity.this,
				PostProblemActivity.class));
	}

	public void myPost(View v) {
	}

	public void myAnswer(View v) {
	}
}
