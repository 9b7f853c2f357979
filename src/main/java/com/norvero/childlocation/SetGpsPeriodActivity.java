/*
 * Lets the user view and edit the device's GPS working periods: eight period strings each for
 * workdays, Saturdays and Sundays, with one tab per day. onCreate builds three TimePeriodFragment
 * pages in a ViewPager and sends a GetGPSWorkTime GET. applyPeriods turns a response object into
 * 24 strings, and PeriodPagerAdapter.setPeriods splits them back across the three fragments.
 * commit reads the fragments back and posts the periods as Param1 to Param24 with the
 * GpsWrokDaySet command, but only when every day has exactly eight entries. The adapter fills the
 * three fragment fields, which setPeriods and commit both need.
 */
package com.norvero.childlocation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.PagerSlidingTabStrip;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.childlocation.api.Endpoints;
import com.norvero.childlocation.entity.LocParamsBuilder;
import com.norvero.childlocation.fragment.TimePeriodFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetGpsPeriodActivity extends BaseFragmentActivity{

    static final String TAG = SetGpsPeriodActivity.class.getSimpleName();

    ToastHelper toaster;

    LoadingDialog loadingDialog;

    private String deviceId;

    /**
     * Set by the adapter's getItem and instantiateItem; null until the pager has built that page.
     */
    private TimePeriodFragment workdayFragment;
    private TimePeriodFragment saturdayFragment;
    private TimePeriodFragment sundayFragment;

    private PeriodPagerAdapter pagerAdapter;

    @Override
    protected String getPageName() {
        return getString(R.string.a_child_gps);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_gps_period);

        deviceId = getIntent().getStringExtra("device_id");

        toaster = new ToastHelper(this);

        loadingDialog = new LoadingDialog(this);

        initTitleBar();
        initViewPager();

        // Sent after initViewPager, so the adapter already exists when applyPeriods runs.
        requestPeriods();
    }

    private void initTitleBar(){
        TitleView titleView = (TitleView)findViewById(R.id.title_view);
        titleView.setTitle(R.string.gps_work_period);
        titleView.setRightVisibility(View.VISIBLE);
        titleView.setRightButtonText(R.string.commit);

        titleView.setLeftListener(new SetGpsPeriodBackListener(this));
        titleView.setRightListener(new SetGpsPeriodCommitListener(this));
    }

    private void initViewPager() {
        pagerAdapter = new PeriodPagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = (ViewPager)findViewById(R.id.view_pager);
        // A limit of 3 keeps all three day pages alive once they are built, which setPeriods and
        // commit rely on because both touch every fragment.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);

    }

    class PeriodPagerAdapter extends FragmentPagerAdapter {

        /**
         * getCount follows this array, but getItem only handles positions 0 to 2, so the array
         * must not hold more than three titles.
         */
        private String[] titles = getResources().getStringArray(R.array.time_set_period);

        /**
         * One switcher tag is appended on each instantiateItem call, repeats included.
         */
        private List<String> fragmentTags = new ArrayList<String>();

        public PeriodPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setPeriods(List<String> realData) {
            // Exactly 24 strings pass; 23 or 25 throw. applyPeriods always builds 24.
            if (realData.size() != 24){
                throw new IllegalArgumentException("Data was invalid");
            }
            // These fragment fields are only set when the pager instantiates the pages, so this must
            // run after the pager has built all three.
            workdayFragment.setTimePeriods(realData.subList(0, 8));
            // subList returns views of realData, so indices 8 to 15 become Saturday's periods
            // without being copied.
            saturdayFragment.setTimePeriods(realData.subList(8, 16));
            sundayFragment.setTimePeriods(realData.subList(16, 24));
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:{
                    workdayFragment = new TimePeriodFragment();
                    return workdayFragment;
                }
                case 1:{
                    saturdayFragment = new TimePeriodFragment();
                    return saturdayFragment;
                }
                case 2:{
                    sundayFragment = new TimePeriodFragment();
                    return sundayFragment;
                }
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged
            // and instantiate them all again.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getItemId defaults to the position, so page 1 in a container with id 42 gets the tag
            // android:switcher:42:1.
            fragmentTags.add(switcherTag(container.getId(), (int) getItemId(position)));
            // Returns a fragment the fragment manager already holds, such as one restored after
            // recreation, or a new one from getItem; either way it is stored below, so the fields
            // point at the live pages.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                workdayFragment = (TimePeriodFragment) item;
            } else if (position == 1) {
                saturdayFragment = (TimePeriodFragment) item;
            } else if (position == 2) {
                sundayFragment = (TimePeriodFragment) item;
            }
            return item;
        }
    }

    /**
     * Same format that FragmentPagerAdapter uses to tag its fragments.
     */
    private String switcherTag(int containerId, int itemId) {
        return "android:switcher:" + containerId + ":" + itemId;
    }

    final void commit() {
        // Throws a NullPointerException if it is called before all three pages exist.
        List<String> workdayList = workdayFragment.getTimePeriods();
        List<String> saturdayList = saturdayFragment.getTimePeriods();
        List<String> sundayList = sundayFragment.getTimePeriods();

        // If any day lacks exactly eight entries, nothing is sent and no message is shown.
        if (workdayList.size() == 8 && saturdayList.size() == 8 && sundayList.size() == 8) {

            List<String> list = new ArrayList<String>();
            list.addAll(workdayList);
            list.addAll(saturdayList);
            list.addAll(sundayList);

            // The order is workday, Saturday, Sunday, the same order applyPeriods reads in and
            // setPeriods splits out.
            sendWorkdaySet(list);
        }
    }

    private void sendWorkdaySet(List<String> list){
        JSONObject postParams = buildWorkdayParams(list);
        String json = LocParamsBuilder.getInstance(this).sendCommand("GpsWrokDaySet", postParams);
        String url = Endpoints.getDefaultUrl() + "A1030";

        RequestParams params = new RequestParams();
        // Sent as a POST body field, whereas the query puts json in the URL.
        params.addBodyParameter("json", json);
        Logger.debug(TAG, "url="+url);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        // Allows 30 seconds for the save response.
        httpUtils.configSoTimeout(30*1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new SetGpsPeriodResultCallback(this));
    }

    private JSONObject buildWorkdayParams(List<String> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The key is spelled deviceID here, while the query uses DeviceID.
            jsonObject.put("deviceID", deviceId);
            for (int i = 0; i < params.size(); i++) {
                // Index i becomes Param(i+1), so Saturday's first period, at index 8, is sent as
                // Param9.
                jsonObject.put("Param" + (i+1), params.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 发送查询命令
     */
    private void requestPeriods() {
        JSONObject postParams = buildQueryParams();
        String json = LocParamsBuilder.getInstance(this).sendCommand("GetGPSWorkTime", postParams);
        String url = Endpoints.getDefaultUrl() + "A1030";

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        Logger.debug(TAG, "url="+url);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new SetGpsPeriodRequestCallback(this));
    }

    private JSONObject buildQueryParams(){
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("DeviceID", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postParams;
    }

    // reads 8 periods per day (workday, saturday, sunday) and hands all 24 to the pager
    final void applyPeriods(JSONObject result) {
        List<String> workdayList = new ArrayList<String>();
        List<String> saturdayList = new ArrayList<String>();
        List<String> sundayList = new ArrayList<String>();
        // optString returns an empty string for a missing key, so each list still gets eight
        // entries and setPeriods never sees a wrong size; for i = 0 it reads WorkS1, SaturdayS1
        // and SunDayS1.
        for (int i = 0; i < 8; i++) {
            workdayList.add(result.optString("WorkS" + (i + 1)));
            saturdayList.add(result.optString("SaturdayS" + (i + 1)));
            sundayList.add(result.optString("SunDayS" + (i + 1)));
        }
        List<String> list = new ArrayList<String>();
        list.addAll(workdayList);
        list.addAll(saturdayList);
        list.addAll(sundayList);
        // Needs all three fragments to be set already by the adapter.
        pagerAdapter.setPeriods(list);
    }

    final void dismissLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
