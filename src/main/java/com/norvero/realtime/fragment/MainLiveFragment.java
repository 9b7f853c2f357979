/*
 * Live screen with a tabbed ViewPager of CameraListFragment pages, one tab per entry in the
 * live_types string array, plus back, purchase and more buttons. onCreate turns off the base
 * fragment's sync and creates the loading dialog. onCreateView wires the buttons and the pager,
 * with the tab strip bound after the adapter is set. requestAd sends a cache-free GET for ad data
 * and hands the response to LiveRequestCallback. hideLoading closes the loading dialog when one
 * exists.
 */
package com.norvero.realtime.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.common.base.BaseFragment;
import com.common.widget.LoadingDialog;
import com.common.widget.view.PagerSlidingTabStrip;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.realtime.activity.ResourceIds.ArrayRes;
import com.norvero.realtime.activity.ResourceIds.IdRes;
import com.norvero.realtime.activity.ResourceIds.LayoutRes;
import com.norvero.realtime.config.ApiConfig;
import com.norvero.realtime.entity.RealParamsBuilder;

public class MainLiveFragment extends BaseFragment {
    /**
     * getCount follows the live_types array, but getItem maps only positions 0, 1 and 2, to "O",
     * "S" and "P"; a fourth title would make its page throw IllegalArgumentException when built.
     */
    private class LiveTypePagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles;

        public LiveTypePagerAdapter(FragmentManager fm) {
            super(fm);
            titles = getResources().getStringArray(ArrayRes.live_types);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            CameraListFragment fragment = new CameraListFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            switch (position) {
                case 0:
                    args.putString("live_type", "O");
                    break;
                case 1:
                    args.putString("live_type", "S");
                    break;
                case 2:
                    args.putString("live_type", "P");
                    break;
                default:
                    // Any position outside 0 to 2 fails here instead of creating a page with no
                    // live_type argument.
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale when the adapter's data changes, so the
            // pager recreates the CameraListFragment pages instead of keeping the old ones.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by the same position as the pages, so live_types order must match
            // the "O", "S", "P" order in getItem.
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    static final String TAG = MainLiveFragment.class.getSimpleName();
    LoadingDialog loadingDialog;

    private void initClickListeners(View view) {
        Button backButton = (Button) view.findViewById(IdRes.btn_back);
        Button purchaseButton = (Button) view.findViewById(IdRes.btn_purchase);
        ImageView moreImage = (ImageView) view.findViewById(IdRes.iv_more);
        backButton.setOnClickListener(new CloseClickListener(this));
        moreImage.setOnClickListener(new OpenMoreClickListener(this));
        purchaseButton.setOnClickListener(new RefreshClickListener(this));
    }

    private void initViewPager(View view) {
        LiveTypePagerAdapter adapter = new LiveTypePagerAdapter(getChildFragmentManager());
        ViewPager viewPager = (ViewPager) view.findViewById(IdRes.view_pager_detail);
        viewPager.setAdapter(adapter);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(IdRes.tabs);
        // The tab strip is bound after setAdapter so it can read the adapter's page titles.
        tabs.setViewPager(viewPager);
    }

    final void requestAd() {
        RealParamsBuilder builder = RealParamsBuilder.getInstance(getActivity());
        // The builder produces the JSON payload, which is sent as the single "json" query
        // parameter.
        String json = builder.loadAd(5, 1, 1, 4);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        // The endpoint is the configured URL for "/boss/appess/" followed directly by "A3001".
        String uri = ApiConfig.buildUrl("/boss/appess/") + "A3001";
        HttpUtils httpUtils = new HttpUtils();
        // An expiry of 0 keeps xUtils from answering this GET from its HTTP cache, so each call
        // goes to the network.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, uri, params, new LiveRequestCallback(this));
    }

    final void hideLoading() {
        // loadingDialog is set in onCreate, so the null check covers calls made before that.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSyncEnabled(false);
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_main_live, container, false);
        initClickListeners(view);
        initViewPager(view);
        return view;
    }
}
