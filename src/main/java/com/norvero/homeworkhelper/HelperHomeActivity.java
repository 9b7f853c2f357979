/*
 * Home screen of the homework helper: two problem-list tabs, plus a title button that opens a
 * dialog for picking a grade and a subject to filter the lists. openProblemDialog builds a dialog
 * anchored at the tab strip, and populateProblemSelectors fills it with one grid per
 * ProblemSelector. Each grid writes the tapped index into its own ProblemSelector. The done button
 * reads those indices through selectedSelectors and builds a Grade and a Subject. A
 * SelectorRunnable later updates the title and passes the codes to each fragment the pager has
 * added, found by its switcher tag; a post that returns RESULT_OK refreshes those fragments.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvero.R;
import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.util.DensityUtil;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.PagerSlidingTabStrip;
import com.norvero.homeworkhelper.entity.Grade;
import com.norvero.homeworkhelper.entity.ProblemSelector;
import com.norvero.homeworkhelper.entity.ProblemSelector.Item;
import com.norvero.homeworkhelper.entity.Subject;
import com.norvero.homeworkhelper.fragment.ProblemListFragment;
import com.norvero.homeworkhelper.view.XGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 解题首页
 * 
 */
public class HelperHomeActivity extends BaseFragmentActivity {
	
	private static final String tag = HelperHomeActivity.class.getSimpleName();

	/**
	 * onDestroy sets this to null, so code that runs later, such as SelectorRunnable, has to check
	 * it first.
	 */
	private TabPagerAdapter pagerAdapter;
	private List<ProblemSelector> problemSelectors;
	/**
	 * Filled by each ProblemGridAdapter constructor and rebuilt every time the dialog is filled;
	 * the done button and TabPagerAdapter.getItem read the chosen index of every selector through
	 * this list.
	 */
	List<ProblemSelector> selectedSelectors;
	private Button titleButton;
	/**
	 * Runs the filter action after a delay of 400 once the done button is pressed.
	 */
	private ToastHelper hostHelper;

	/**
	 * Grid of one selector's items; the highlighted cell is the selector's selectIndex, which
	 * GridItemClickListener sets and the done button reads.
	 */
	class ProblemGridAdapter extends BaseAdapter {
		private Context context = null;
		private ProblemSelector selector;
		private List<Item> items;
		private int textColor;
		private int selectedTextColor;

		/**
		 * selectedSelectors must already exist when this runs, because the selector is registered
		 * there; populateProblemSelectors creates the list before it builds any grid.
		 */
		public ProblemGridAdapter(Context ctx, ProblemSelector selector) {
			context = ctx;
			this.selector = selector;
			items = this.selector.items;
			selectedSelectors.add(selector);

			textColor = getResources().getColor(R.color.text_dark_color);
			selectedTextColor = getResources().getColor(
					R.color.primary_blue_color);
		}
		
		public void setSelectedIndex(int index){
			this.selector.selectIndex = index;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given, so the colour has to be set on every call, or a recycled
		 * cell would keep the last highlight.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tv = null;
			if (convertView == null) {
				tv = new TextView(context);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setPadding(10, 15, 10, 15);
				tv.setGravity(Gravity.CENTER);
			} else {
				tv = (TextView) convertView;
			}

			Item item = (Item) items.get(position);
			tv.setText(item.desc);
			// Only the cell whose position equals selectIndex gets the selected colour; e.g. with
			// selectIndex 2 in a 4-column grid, the third cell of the first row is blue.
			if (selector.selectIndex == position) {
				tv.setTextColor(selectedTextColor);
			} else {
				tv.setTextColor(textColor);
			}
			return tv;
		}
	}
	
	/**
	 * Keeps the grid so the click can reach its own adapter, which holds the selector to update.
	 */
	class GridItemClickListener implements OnItemClickListener{
		private XGridView gridView;

		public GridItemClickListener(XGridView gridView) {
			this.gridView = gridView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ProblemGridAdapter adapter = (ProblemGridAdapter) gridView
					.getAdapter();
			adapter.setSelectedIndex(position);
			// Redraws the grid so the old highlight is cleared and the new one is shown.
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Shared by the content touch listener and the done button, which both cancel it; each
	 * openProblemDialog replaces it.
	 */
	Dialog problemDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helper_home);
		hostHelper = new ToastHelper(this);

		initViewPager();
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_homework_helper_home);
	}

	private void initViewPager() {
		titleButton = (Button) findViewById(R.id.btn_title);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager_detail);

		pager.setAdapter(pagerAdapter);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(pager);

	}

	public void openProblemDialog(View v) {
		// The arrow points up while the dialog is open; the cancel listener turns it back down.
		setTitleArrow(true);
		Context ctx = HelperHomeActivity.this;
		LayoutInflater inflater = LayoutInflater.from(ctx);
		// 解题类型
		View problemView = inflater.inflate(
				R.layout.dialog_select_problem_type, null);

		// The tab strip's screen position decides where the dialog's top edge goes.
		View lastTab = findViewById(R.id.tabs);
		int[] location = new int[2];
		lastTab.getLocationOnScreen(location);

		problemDialog = createSelectorDialog(HelperHomeActivity.this,
				problemView, location[1]);

		// 添加筛选项
		LinearLayout layoutContent = (LinearLayout) problemView
				.findViewById(R.id.layout_content);
		// Touches that reach the content layout's own listener close the dialog; returning false
		// lets the event carry on.
		layoutContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				problemDialog.cancel();
				return false;
			}
		});
		// Rebuilds the selectors and selectedSelectors on every open, so each dialog starts from
		// ProblemSelector.initSelectors again.
		populateProblemSelectors(layoutContent);

		problemDialog.show();
	}

	private Dialog createSelectorDialog(Context ctx, View problemView, int top) {
		Dialog problemDialog = new Dialog(ctx, R.style.type_dialog_style);
		Window wind = problemDialog.getWindow();
		wind.setGravity(Gravity.TOP);
		wind.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Touching outside the dialog cancels it and so also triggers the cancel listener below.
		problemDialog.setCanceledOnTouchOutside(true);
		problemDialog.setContentView(problemView);

		WindowManager.LayoutParams attrs = wind.getAttributes();
		int statusBarHeight = getStatusBarHeight();
		Logger.info(tag, "status bar height is " + statusBarHeight);

		attrs.x = 0;
		// location[1] is a screen coordinate, while the dialog's y is taken with the status bar
		// height removed; e.g. tabs at 300 px with a 50 px bar give y = 250.
		attrs.y = top - statusBarHeight;
		attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置弹出框宽度
		attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
		wind.setAttributes(attrs);

		problemDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Resets the title arrow 400 ms after any cancel, whether it came from the done
				// button, a touch on the content or an outside touch.
				titleButton.postDelayed(new Runnable() {

					@Override
					public void run() {
						setTitleArrow(false);
					}
				}, 400);
			}
		});
		return problemDialog;
	}

	/**
	 * For each selector it adds a name label and a 4-column grid, then a done button at the bottom
	 * of the list.
	 */
	private void populateProblemSelectors(ViewGroup root) {
		problemSelectors = ProblemSelector.initSelectors();
		selectedSelectors = new ArrayList<ProblemSelector>();
		int pTextColor = getResources().getColor(R.color.text_light_color);
		int pBackgroundColor = getResources().getColor(
				R.color.default_content_bg);
		int padding = DensityUtil.dip2px(this, 10.0F);
		int xgridMargin = DensityUtil.dip2px(this, 10.0F);
		for (int i = 0, sz = problemSelectors.size(); i < sz; i++) {
			ProblemSelector ps = problemSelectors.get(i);
			TextView tv = new TextView(this);
			tv.setTextColor(pTextColor);
			tv.setBackgroundColor(pBackgroundColor);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(padding, padding, padding, padding);
			tv.setText(ps.name);
			root.addView(tv, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			XGridView gridView = new XGridView(this);
			gridView.setNumColumns(4);
			gridView.setAdapter(new ProblemGridAdapter(this, ps));
			// A transparent selector hides the list's press highlight, so the chosen cell is shown
			// by its text colour alone.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setOnItemClickListener(new GridItemClickListener(gridView));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = xgridMargin;
			lp.topMargin = xgridMargin;
			lp.rightMargin = xgridMargin;
			lp.bottomMargin = xgridMargin;
			root.addView(gridView, lp);
		}

		// 完成按钮
		Button done = new Button(this);
		done.setText(R.string.done);
		done.setTextColor(Color.WHITE);
		done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		done.setBackgroundResource(R.drawable.btn_blue_round_rect_selector);
		LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		int by = DensityUtil.dip2px(this, 10.0F);
		blp.topMargin = by;
		blp.bottomMargin = by;
		blp.leftMargin = by;
		blp.rightMargin = by;
		root.addView(done, blp);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				problemDialog.cancel();
				Runnable action = null;
				// "0" for the grade and "ALL" for the subject mean no filter; updateTitle shows
				// the all-problems title when both keep these values.
				String grade = "0";
				String gradeName = "0";
				String subject = "ALL";
				String subjectName = "ALL";
				if (selectedSelectors != null && selectedSelectors.size() > 0) {
					for (ProblemSelector ps : selectedSelectors) {
						// The selector's type decides which field the chosen item fills; types
						// other than "grade" and "subject" are skipped, and if two selectors share
						// a type the later one in the list wins.
						Item item = ps.items.get(ps.selectIndex);
						if ("grade".equals(ps.type)) {
							grade = item.code;
							gradeName = item.desc;
						}
						if ("subject".equals(ps.type)) {
							subject = item.code;
							subjectName = item.desc;
						}
					}

					// The chosen items' descriptions are the names that updateTitle shows.
					action = new SelectorRunnable(new Grade(grade, gradeName,
							"time"), new Subject(subject, subjectName));
				} else {
					action = new SelectorRunnable(new Grade("0", "0", "time"),
							new Subject("ALL", "ALL"));
				}
				// The filter is applied after a delay of 400 rather than at once; by then the
				// dialog has already been cancelled.
				hostHelper.hold(action, 400);
			}

		});
	}

	/**
	 * Carries the chosen Grade and Subject to the title and the pages once hostHelper runs it.
	 */
	class SelectorRunnable implements Runnable {

		Grade grade;
		Subject subject;

		public SelectorRunnable(Grade g, Subject s) {
			grade = g;
			subject = s;
		}

		@Override
		public void run() {
			/**
			 * 首页标题点击确定后，更新标题及通知刷新当前页面
			 */
			if (pagerAdapter == null) {
				// Returns early if onDestroy has already nulled the adapter before this delayed
				// action runs.
				return;
			}
			updateTitle(grade, subject);
			pagerAdapter.filterPages(grade.code, subject.code);
		}

	}

	/**
	 * Picks the title from which codes differ from the defaults; e.g. grade "0" with any subject
	 * code other than "ALL" shows only the subject name.
	 */
	private void updateTitle(Grade grade, Subject subject) {
		String g = grade.code;
		String s = subject.code;
		if ("0".equals(g) && "ALL".equals(s)) {
			titleButton.setText(R.string.all_problem);
		} else if ("0".equals(g) && !"ALL".equals(s)) {
			titleButton.setText(subject.name);
		} else if (!"0".equals(g) && "ALL".equals(s)) {
			titleButton.setText(grade.name);
		} else if (!"0".equals(g) && !"ALL".equals(s)) {
			titleButton.setText(grade.name + subject.name);
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing these lists while the delayed filter action may still be queued is why
		// SelectorRunnable checks pagerAdapter.
		pagerAdapter = null;
		if (problemSelectors != null) {
			problemSelectors.clear();
			problemSelectors = null;
		}
		if (selectedSelectors != null) {
			selectedSelectors.clear();
			selectedSelectors = null;
		}
		hostHelper = null;
		System.gc();

		super.onDestroy();
	}

	/**
	 * Two tabs, each a ProblemListFragment. It records each fragment's tag so that the filter and
	 * refresh calls can find the fragments through the FragmentManager.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {

		private String[] titles;
		/**
		 * Filled by instantiateItem on every call, so a tag can be listed more than once; each
		 * lookup then finds the same fragment.
		 */
		private List<String> addedTags;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			titles = getResources()
					.getStringArray(R.array.item_home_view_pager);
			addedTags = new ArrayList<String>();
		}

		/**
		 * Called after a post returns, so every fragment that is still attached reloads; tags
		 * whose fragment is gone are skipped.
		 */
		public void notifyPagesChanged() {
			for (String tag : addedTags) {
				Fragment frag = getSupportFragmentManager()
						.findFragmentByTag(tag);
				if (frag != null) {
					ProblemListFragment plf = (ProblemListFragment) frag;
					plf.refresh();
				}
			}
		}

		/**
		 * Passes the chosen grade and subject codes to every fragment found by its recorded tag.
		 */
		public void filterPages(String grade, String subject) {
			for (String tag : addedTags) {
				Fragment frag = getSupportFragmentManager()
						.findFragmentByTag(tag);
				if (frag != null) {
					ProblemListFragment plf = (ProblemListFragment) frag;
					plf.setFilter(grade, subject);
				}
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		/**
		 * The title array must hold no more than two entries, because getCount uses its length and
		 * any position other than 0 or 1 throws.
		 */
		@Override
		public Fragment getItem(int position) {

			ProblemListFragment frag = null;
			switch (position) {
			case 0:
				Bundle args = new Bundle();

				args.putInt("problem_type", 0);
				// 增加筛选
				if (selectedSelectors != null && selectedSelectors.size() > 0) {
					// Each selector's chosen item is stored under its type key, using the
					// description; when nothing has been chosen, the defaults "0" and "ALL" are
					// used.
					for (ProblemSelector ps : selectedSelectors) {
						args.putString(ps.type, ps.items.get(ps.selectIndex).desc);
					}
				} else {
					args.putString("grade", "0");
					args.putString("subject", "ALL");
				}

				frag = ProblemListFragment.newInstance(args);
				break;
			case 1:
				Bundle args2 = new Bundle();
				args2.putInt("problem_type", 1);
				// 增加筛选
				if (selectedSelectors != null && selectedSelectors.size() > 0) {
					for (ProblemSelector ps : selectedSelectors) {
						args2.putString(ps.type,
								ps.items.get(ps.selectIndex).desc);
					}
				} else {
					args2.putString("grade", "0");
					args2.putString("subject", "ALL");
				}

				frag = ProblemListFragment.newInstance(args2);
				break;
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
			// getItemId returns the position by default, so the tag matches the one
			// FragmentPagerAdapter gives the fragment it adds.
			addedTags.add(makeSwitcherTag(container.getId(),
					(int) getItemId(position)));
			return super.instantiateItem(container, position);
		}
	}

	/**
	 * Builds the same "android:switcher:" tag format that FragmentPagerAdapter uses, so
	 * findFragmentByTag can find its fragments.
	 */
	private String makeSwitcherTag(int viewId, int id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	/**
	 * Reads the top of the visible display frame, which is the space the status bar takes above
	 * the window.
	 */
	private int getStatusBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	public void onBackClick(View v) {
		finish();
	}

	public void myPost(View v) {
		startActivity(new Intent(HelperHomeActivity.this,
				MyQuestionActivity.class));
	}

	public void myAnswer(View v) {
		startActivity(new Intent(HelperHomeActivity.this,
				MyAnswerActivity.class));
	}

	public void more(View v) {
		startActivity(new Intent(HelperHomeActivity.this, MoreActivity.class));
	}

	public void postProblem(View v) {
		startActivityForResult(new Intent(HelperHomeActivity.this,
				PostProblemActivity.class), 100);
	}

	public void setTitleArrow(boolean up) {
		int upDownResource = up ? R.drawable.up : R.drawable.down;
		Drawable upDown = getResources().getDrawable(upDownResource);
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first.
		upDown.setBounds(0, 0, upDown.getMinimumWidth(),
				upDown.getMinimumHeight());
		titleButton.setCompoundDrawables(null, null, upDown, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Leaves the screen as soon as it comes back without a logged-in user.
		if (!CUser.hasLogin()) {
			finish();
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code postProblem uses, so only a successful post refreshes the pages.
		if (resultCode == RESULT_OK && requestCode == 100) {
			pagerAdapter.notifyPagesChanged();
		}
	}
}
