/*
 * Shows the user's questions as two tabs, built by MyQuestionListFragment.newInstance with type 3
 * or 4. Tab titles come from a string array, and the tab strip follows the pager once the adapter
 * is set. The title bar's left button finishes the screen. Its right button, shown with the
 * release drawable, opens PostProblemActivity, and so does postProblem. Neither one asks for a
 * result, so the lists are not refreshed here after a post.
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
import com.norvero.homeworkhelper.fragment.MyQuestionListFragment;

/**
 * 我的提问，右上角可发布提问
 * 
 */
public class MyQuestionActivity extends BaseFragmentActivity {

	private static final String tag = MyQuestionActivity.class.getSimpleName();

	/**
	 * getCount follows the title array, but getItem only handles positions 0 and 1, so the array
	 * can hold at most two titles.
	 */
	class QuestionPagerAdapter extends FragmentPagerAdapter {

		private String[] titles;

		public QuestionPagerAdapter(FragmentManager fm) {
			super(fm);
			titles = getResources().getStringArray(
					R.array.item_my_question_view_pager);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		/**
		 * Position 0 maps to type 3 and position 1 to type 4; the fragment decides which questions
		 * each type lists.
		 */
		@Override
		public Fragment getItem(int position) {
			MyQuestionListFragment frag = null;
			switch (position) {
			case 0:
				frag = MyQuestionListFragment.newInstance(3);
				break;
			case 1:
				frag = MyQuestionListFragment.newInstance(4);
				break;
			// Reached for any position past the second tab, for example when the title array holds
			// more than two entries.
			default:
				throw new IllegalArgumentException("Wrong page given "
						+ position);
			}

			return frag;
		}

		/**
		 * POSITION_NONE makes the ViewPager treat every page as changed whenever the adapter is
		 * notified.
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
		titleView.setTitle(R.string.my_question);
		titleView
				.setRightDrawable(R.drawable.release);
		titleView.setLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens the post screen without requesting a result, so the question lists here are not
		// refreshed when it returns.
		titleView.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyQuestionActivity.this,
						PostProblemActivity.class));
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question);

		initTitleBar();
		initPager();
	}

	private void initPager() {
		QuestionPagerAdapter adapter = new QuestionPagerAdapter(
				getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager_problems);
		pager.setAdapter(adapter);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(pager);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_homework_helper_my_question);
	}

	/**
	 * Starts the same screen as the title bar's right button, also without requesting a result.
	 */
	public void postProblem(View v) {
		startActivity(new Intent(MyQuestionActivity.this,
				PostProblemActivity.class));
	}

	public void myPost(View v) {

	}

	public void myAnswer(View v) {
	}
}
