package com.norvero.schoolinfo;

import com.norvero.R;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.PagerSlidingTabStrip;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.entity.HomeworkReader;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.fragment.HomeworkReadingDetailFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkReadingDetailActivity extends BaseFragmentActivity {

	static final String TAG = HomeworkReadingDetailActivity.class.getSimpleName();
	ToastHelper toaster;
	LoadingDialog loadingDialog;
	private HomeworkPagerAdapter pagerAdapter;

	private String teacherCourseId;
	private String date;

	private TextView totalView;
	private TextView readView;
	private TextView unreadView;

	// Same tag format FragmentPagerAdapter uses for the fragments it adds
	private String getSwitcherTag(int viewId, int id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	class HomeworkPagerAdapter extends FragmentPagerAdapter {

		private String[] menus = getResources().getStringArray(R.array.item_read_detail);
		private List<String> menuTags;

		public HomeworkPagerAdapter(FragmentManager fm) {
			super(fm);
			menuTags = new ArrayList<String>(menus.length);
			menuTags.add("ITEM_READ");
			menuTags.add("ITEM_UNREAD");
		}

		public void showReadList(List<HomeworkReader> readerList) {
			final String tag = menuTags.get(0);
			android.support.v4.app.Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
			if (null != f) {
				HomeworkReadingDetailFragment detailFragment = (HomeworkReadingDetailFragment) f;
				detailFragment.refreshList(readerList);
			}
		}

		public void showUnreadList(List<HomeworkReader> readerList) {
			final String tag = menuTags.get(1);
			android.support.v4.app.Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
			if (null != f) {
				HomeworkReadingDetailFragment detailFragment = (HomeworkReadingDetailFragment) f;
				detailFragment.refreshList(readerList);
			}
		}

		@Override
		public int getCount() {
			return menus.length;
		}

		@Override
		public Fragment getItem(int position) {
			HomeworkReadingDetailFragment f = new HomeworkReadingDetailFragment();
			switch (position) {
			case 0:
				Bundle read = new Bundle();
				read.putString("read_type", "1");
				f.setArguments(read);
				break;
			case 1:
				Bundle unread = new Bundle();
				unread.putString("read_type", "2");
				f.setArguments(unread);
				break;
			default:
				throw new IllegalArgumentException("Wrong page given " + position);
			}
			return f;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return menus[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			menuTags.set(position, getSwitcherTag(container.getId(), (int) getItemId(position)));
			return super.instantiateItem(container, position);
		}

	}

	final void dismissLoading() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void updateCounts(int total, int readCount, int unreadCount) {
		String totalFormat = getString(R.string.format_total);
		String readFormat = getString(R.string.format_read);
		String unreadFormat = getString(R.string.format_unread);

		String totalRead = String.format(totalFormat, total);
		String readRead = String.format(readFormat, readCount);
		String unreadRead = String.format(unreadFormat, unreadCount);

		Resources mRes = getResources();
		ForegroundColorSpan middle = new ForegroundColorSpan(mRes.getColor(R.color.text_middle_color));
		ForegroundColorSpan blue = new ForegroundColorSpan(mRes.getColor(R.color.primary_blue_color));
		SpannableStringBuilder mSpan = new SpannableStringBuilder(totalRead);
		mSpan.setSpan(middle, 0, 6, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpan.setSpan(blue, 6, totalRead.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		totalView.setText(mSpan);

		SpannableStringBuilder sSpan = new SpannableStringBuilder(readRead);
		sSpan.setSpan(middle, 0, 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		sSpan.setSpan(blue, 3, readRead.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		readView.setText(sSpan);

		SpannableStringBuilder rSpan = new SpannableStringBuilder(unreadRead);
		rSpan.setSpan(middle, 0, 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		rSpan.setSpan(blue, 3, unreadRead.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		unreadView.setText(rSpan);
	}

	void applyResponse(JSONObject response) throws JSONException {
		int total = response.optInt("total");
		int readCount = response.optInt("readNum");
		int unreadCount = response.optInt("unreadNum");
		updateCounts(total, readCount, unreadCount);

		JSONArray readArr = response.optJSONArray("readList");
		JSONArray unreadArr = response.optJSONArray("unreadList");

		List<HomeworkReader> readers = null;
		List<HomeworkReader> unreaders = null;
		Type listType = new HomeworkReaderListType(this).getType();
		Gson gson = new Gson();

		if (null == readArr) {
			readers = new ArrayList<HomeworkReader>();
		} else {
			readers = gson.fromJson(readArr.toString(), listType);
		}

		if (null == unreadArr) {
			unreaders = new ArrayList<HomeworkReader>();
		} else {
			unreaders = gson.fromJson(unreadArr.toString(), listType);
		}

		pagerAdapter.showReadList(readers);
		pagerAdapter.showUnreadList(unreaders);
	}

	private void initTitleBar() {
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.read_detail);
		titleView.setRightVisibility(View.INVISIBLE);
		titleView.setLeftListener(new CloseReadingDetailListener(this));
	}

	private void initViews() {
		totalView = (TextView) findViewById(R.id.tv_total);
		readView = (TextView) findViewById(R.id.tv_read);
		unreadView = (TextView) findViewById(R.id.tv_unread);

		pagerAdapter = new HomeworkPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager_detail);
		pager.setAdapter(pagerAdapter);

		PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setViewPager(pager);
	}

	private void loadData() {
		InfoParamsBuilder builder = InfoParamsBuilder.getInstance(this);
		String json = builder.homeworkReadDetail(teacherCourseId, date);
		String url = AppPrefs.getDefaultValue() + "A1014";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		Logger.debug(TAG, "url=" + url);
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, url, params, new ReadingDetailCallback(this));
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_homework_reading_detail);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_reading_detail);

		Intent i = getIntent();
		teacherCourseId = i.getStringExtra("teacher_course_id");
		date = i.getStringExtra("date");

		this.toaster = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);
		initTitleBar();
		initViews();

		new NetworkUtil();
		if (!NetworkUtil.isNetworkAvailable(this)) {
			toaster.show(R.string.error_network);
		}

		loadData();
	}

}
