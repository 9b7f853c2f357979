/*
 * Edits the device's do-not-disturb periods and its on/off switch: eight period strings each for
 * workdays, Saturdays and Sundays, shown as three TimePeriodFragment tabs, plus a checkbox.
 * onCreate builds the pager and sends a GetClassTime GET. applyPeriods turns a response into 24
 * strings, and PeriodPagerAdapter.setPeriods splits them across the fragments. commit collects the
 * fragments' lists and posts them with the checkbox state under the ClassDaySet command, but only
 * when each list holds eight entries. The adapter assigns the three fragment fields that
 * setPeriods and commit both depend on.
 */
package com.norvero.childlocation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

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

public class SetNoDisturbActivity extends BaseFragmentActivity {

    static final String TAG = SetNoDisturbActivity.class.getSimpleName();

    ToastHelper toaster;

    LoadingDialog loadingDialog;

    private String deviceId;

    private TimePeriodFragment workdayFragment;
    private TimePeriodFragment saturdayFragment;
    private TimePeriodFragment sundayFragment;
    /**
     * Read only when saving, where it becomes ClassStatus; this class never sets its state.
     */
    private CheckBox noDisturbCheckBox;

    private PeriodPagerAdapter pagerAdapter;

    @Override
    protected String getPageName() {
        return getString(R.string.a_child_no_disturb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_no_disturb);

        deviceId = getIntent().getStringExtra("device_id");

        toaster = new ToastHelper(this);

        loadingDialog = new LoadingDialog(this);

        initTitleBar();
        initViewPager();

        // Issued last, so the pager adapter exists before the response is applied.
        requestPeriods();
    }

    private void initTitleBar(){
        TitleView titleView = (TitleView)findViewById(R.id.title_view);
        titleView.setTitle(R.string.no_disturb_period);
        titleView.setRightVisibility(View.VISIBLE);
        titleView.setRightButtonText(R.string.commit);

        titleView.setLeftListener(new SetNoDisturbBackListener(this));
        titleView.setRightListener(new SetNoDisturbCommitListener(this));
    }

    private void initViewPager() {

        noDisturbCheckBox = (CheckBox)findViewById(R.id.cb_no_disturb);

        pagerAdapter = new PeriodPagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = (ViewPager)findViewById(R.id.view_pager);
        // Keeps all three day pages alive, so the fragment fields stay valid for commit and
        // setPeriods.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);

    }

    class PeriodPagerAdapter extends FragmentPagerAdapter {

        /**
         * getItem only knows positions 0 to 2, so this array may hold at most three titles.
         */
        private String[] titles = getResources().getStringArray(R.array.time_set_period);

        private List<String> fragmentTags = new ArrayList<String>();

        public PeriodPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setPeriods(List<String> realData) {
            // Requires exactly 24 entries: 0 to 7 are workday, 8 to 15 Saturday, and 16 to 23
            // Sunday.
            if (realData.size() != 24){
                throw new IllegalArgumentException("Data was invalid");
            }
            // Relies on instantiateItem having already assigned all three fragments, including
            // ones restored by the fragment manager.
            workdayFragment.setTimePeriods(realData.subList(0, 8));
            saturdayFragment.setTimePeriods(realData.subList(8, 16));
            // The subList views share storage with realData rather than copying it.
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
            // Forces every page to be recreated whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records the tag before the lookup; the list grows on every call.
            fragmentTags.add(switcherTag(container.getId(), (int) getItemId(position)));
            // May return a fragment the manager restored rather than a new one, so the switch
            // below points the field at whichever fragment is live.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0: workdayFragment = (TimePeriodFragment) item; break;
                case 1: saturdayFragment = (TimePeriodFragment) item; break;
                case 2: sundayFragment = (TimePeriodFragment) item; break;
            }
            return item;
        }
    }

    /**
     * Built the way FragmentPagerAdapter names its fragments: the container id, then the item id.
     */
    private String switcherTag(int containerId, int itemId) {
        return "android:switcher:" + containerId + ":" + itemId;
    }

    final void commit() {
        // Requires all three pages to have been instantiated.
        List<String> workdayList = workdayFragment.getTimePeriods();
        List<String> saturdayList = saturdayFragment.getTimePeriods();
        List<String> sundayList = sundayFragment.getTimePeriods();

        // If any day lacks exactly eight entries, commit returns without sending anything or
        // telling the user.
        if (workdayList.size() == 8 && saturdayList.size() == 8 && sundayList.size() == 8) {

            List<String> list = new ArrayList<String>();
            list.addAll(workdayList);
            list.addAll(saturdayList);
            list.addAll(sundayList);

            sendClassDaySet(list);
        }
    }

    private void sendClassDaySet(List<String> list){
        JSONObject postParams = buildClassDayParams(list);
        String json = LocParamsBuilder.getInstance(this).sendCommand("ClassDaySet", postParams);
        String url = Endpoints.getDefaultUrl() + "A1030";

        RequestParams params = new RequestParams();
        // The json goes in the POST body here, not in the URL.
        params.addBodyParameter("json", json);
        Logger.debug(TAG, "url="+url);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        // Waits up to 30 seconds for the save response.
        httpUtils.configSoTimeout(30*1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new SetNoDisturbResultCallback(this));
    }

    private JSONObject buildClassDayParams(List<String> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceID", deviceId);
            // Sends the checkbox state as a string: 1 when checked, 0 when not.
            jsonObject.put("ClassStatus", noDisturbCheckBox.isChecked() ? "1" : "0");
            for (int i = 0; i < params.size(); i++) {
                // Param1 to Param8 are workday, Param9 to Param16 Saturday, and Param17 to Param24
                // Sunday.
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
        String json = LocParamsBuilder.getInstance(this).sendCommand("GetClassTime", postParams);
        String url = Endpoints.getDefaultUrl() + "A1030";

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        Logger.debug(TAG, "url="+url);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new SetNoDisturbRequestCallback(this));
    }

    private JSONObject buildQueryParams(){
        JSONObject postParams = new JSONObject();
        try {
            // The query needs only the device id; its key here is DeviceID, while saving uses
            // deviceID.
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
        // optString reads missing keys as empty strings, so the result always has 24 entries; for
        // i = 7 the keys are WorkS8, SaturdayS8 and SunDayS8.
        for (int i = 0; i < 8; i++) {
            workdayList.add(result.optString("WorkS" + (i + 1)));
            saturdayList.add(result.optString("SaturdayS" + (i + 1)));
            sundayList.add(result.optString("SunDayS" + (i + 1)));
        }
        List<String> list = new ArrayList<String>();
        list.addAll(workdayList);
        list.addAll(saturdayList);
        list.addAll(sundayList);
        // Throws a NullPointerException if a page has not been built yet.
        pagerAdapter.setPeriods(list);
    }

    final void dismissLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
