/*
 * Home tab screen: a 16:9 banner pager across the top and a grid of HomeIcon entries, each with
 * its own push count badge. Banner data is requested over HTTP in onViewCreated,
 * BannerPagerAdapter draws whatever the shared banners list holds, and a banner click opens a
 * product page or a web page depending on its type. A grid click starts the icon's intent for a
 * result with its push type as the request code, and onActivityResult clears the stored count for
 * that type. While the host implements IntPairCallback, HomePushReceiver updates icon counts from
 * push broadcasts and reports totals to the host under keys 10 and 12.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.common.WebViewActivity;
import com.common.base.BaseFragment;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.indicator.PagerIndicator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.callback.IntPairCallback;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.entity.HomeIcon;
import com.norvero.entity.PushInfo;
import com.norvero.widget.adapter.HomeIconAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首界面碎片
 *
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    static final String logTag = HomeFragment.class.getSimpleName();
    ToastHelper toaster;
    /**
     * One instance for the fragment's whole life, so the exact object that was registered can be
     * unregistered.
     */
    private HomePushReceiver pushReceiver = new HomePushReceiver();
    private DisplayImageOptions imageOptions;
    /**
     * Set in initGrid; the receiver and refreshBadges iterate this list, so both need the view to
     * have been built first.
     */
    private List<HomeIcon> homeIcons;
    private HomeIconAdapter iconAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private IntPairCallback countListener;

    // 顶部banner图
    List<Map<String, String>> banners = new ArrayList<Map<String, String>>();
    /**
     * Reads banners on every call, so once that list changes the adapter must be told through
     * notifyDataSetChanged before the pager redraws.
     */
    BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter();

    private void initGrid(View v) {
        GridView gridView = (GridView) v.findViewById(R.id.grid_view);
        homeIcons = HomeIcon.init(getActivity());
        iconAdapter = new HomeIconAdapter(getActivity(), homeIcons);
        gridView.setAdapter(iconAdapter);
        gridView.setOnItemClickListener(this);

        // Runs after homeIcons is assigned, because refreshBadges walks that list.
        refreshBadges();
    }

    private void initBanner(View v) {
        FrameLayout contentView = (FrameLayout) v.findViewById(R.id.layout_top);
        ViewPager topBannerPager = new ViewPager(getActivity());
        int width = getResources().getDisplayMetrics().widthPixels;
        // Height is 16:9 of the screen width; for example, a width of 1080 px gives 1080*9/16 =
        // 607 after integer division.
        int height = width * 9 / 16;
        topBannerPager.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // Index 0 puts the pager beneath the layout's other children, such as the indicator, in
        // drawing order.
        contentView.addView(topBannerPager, 0);
        topBannerPager.setAdapter(bannerPagerAdapter);

        PagerIndicator indicator = (PagerIndicator) v.findViewById(R.id.indicator);
        indicator.setViewPager(topBannerPager);
    }

    private void refreshBadges() {
        if (countListener != null) {
            // Adds up every icon's count and reports the total under key 10; for example, icons at
            // 2, 0 and 5 give 7.
            int sum = 0;

            for (HomeIcon icon : homeIcons) {
                sum += icon.count;
            }

            countListener.accept(10, sum);
        }
    }

    private ImageView createBannerView() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    private void loadBanners() {
        EntryParamsBuilder builder = EntryParamsBuilder.getInstance(getActivity());
        // The request data comes from EntryParamsBuilder as a JSON string and is sent as the
        // "json" query parameter of a GET to the A1046 endpoint.
        String jsonData = builder.loadHomeBanner();
        String url = ApiUrls.getServerUrl() + "A1046";

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", jsonData);

        Logger.debug(logTag, "url=" + url);

        HttpUtils httpUtils = new HttpUtils();
        // The request runs asynchronously; HomeBannerCallback receives the result and holds a
        // reference to this fragment.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new HomeBannerCallback(this));
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_home_home);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(logTag, "onActivityResult requestCode=" + requestCode);
        // requestCode is the icon's pushType passed in onItemClick, so returning from an icon's
        // screen clears the stored count for that push type.
        PushInfo.reset(getActivity(), requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The receiver is registered only when the host implements IntPairCallback, and onDetach
        // unregisters it only in that case.
        if (activity != null && activity instanceof IntPairCallback) {
            countListener = (IntPairCallback) activity;

            // register push receiver
            activity.registerReceiver(pushReceiver, new IntentFilter("push_notification_action"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RGB_565 uses two bytes per pixel instead of four, and images are cached both in memory
        // and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        toaster = new ToastHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        initBanner(v);
        initGrid(v);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses the same condition as onAttach, so a receiver that was never registered is never
        // unregistered; clearing the field stops further badge reports.
        if (countListener != null) {
            getActivity().unregisterReceiver(pushReceiver);
            countListener = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeIcon icon = (HomeIcon) parent.getItemAtPosition(position);
        try {
            // The icon's pushType doubles as the request code that onActivityResult uses to reset
            // counts.
            startActivityForResult(icon.intent, icon.pushType);
        } catch (Exception e) {
            toaster.show(R.string.error_home_icon);
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the banner pager and its adapter already exist when the
        // results arrive.
        loadBanners();
    }

    /**
     * banner 点击监听器
     */
    class BannerClickListener implements View.OnClickListener {
        Map<String, String> data;

        public BannerClickListener(Map<String, String> data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {

            String type = data.get("type");
            String idUrl = data.get("idUrl");

            // Banners with an empty id or URL ignore clicks; types other than 1 and 2 also do
            // nothing.
            if (TextUtils.isEmpty(idUrl)) {
                Logger.warn(logTag, "idOrUrl was null, do nothing");
                return;
            }

            // 推荐类型： 1是商品ID跳转商品详情, 2是url用webView
            if ("1".equals(type)) {
                Intent intent = new Intent();
                // The target is named by a string, so the class is not referenced at compile time,
                // and a wrong name fails only when the activity is started.
                intent.setClassName("com.norvero", "com.norvero.schoolmall.ProductDetailActivity");
                intent.putExtra("product_id", idUrl);
                startActivity(intent);
            } else if ("2".equals(type)) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", idUrl);
                startActivity(intent);
            }
        }
    }

    /**
     * HomeFragment 广播接收者， 用于接收push通知消息
     */
    class HomePushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Drops broadcasts that arrive after the fragment is detached.
            if (isDetached()) {
                return;
            }

            int type = intent.getIntExtra("push_type", 0);
            int count = intent.getIntExtra("push_count", 0);

            Logger.debug("NotificationReceiver", "type=" + type + " count=" + count);

            // 收到积分，资讯推送消息时，更新发现模块的角标数
            if (type == PushInfo.TYPE_SCHOOL_EDUCATION || type == PushInfo.TYPE_DOU_TASK) {
                if (countListener != null) {
                    int em = PushInfo.getCount(getActivity(), PushInfo.TYPE_SCHOOL_EDUCATION);
                    int jf = PushInfo.getCount(getActivity(), PushInfo.TYPE_DOU_TASK);

                    countListener.accept(12, em + jf);
                }
            }

            // 刷新角标
            for (HomeIcon icon : homeIcons) {
                // Only the first icon with a matching pushType takes the new count. A type that no
                // icon has changes no count here but still triggers the redraw and the report.
                if (type == icon.pushType) {
                    icon.count = count;
                    break;
                }
            }
            iconAdapter.notifyDataSetChanged();

            refreshBadges();
        }
    }

    /**
     * banner页引导图适配器
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = createBannerView();
            // This solid colour shows behind the image while it loads or if loading fails.
            imageView.setBackgroundColor(0xff88bae9);

            int width = getResources().getDisplayMetrics().widthPixels;
            int height = width * 9 / 16;

            Logger.debug(logTag, "width=" + width + " height=" + height);

            Map<String, String> bannerMap = banners.get(position);
            String imgUrl = bannerMap.get("imgUrl");

            // An empty or missing imgUrl falls back to the bundled default image, shown centred
            // and unscaled.
            if (TextUtils.isEmpty(imgUrl)) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(R.drawable.default_home_image);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // FIT_XY stretches the loaded bitmap to the 16:9 frame, ignoring the bitmap's own
                // aspect ratio.
                imageLoader.displayImage(imgUrl, imageView, imageOptions, new HomeImageLoadingListener(this, imageView), null);
            }

            // The explicit size matches the width and height that initBanner computed for the
            // pager.
            container.addView(imageView, new ViewGroup.LayoutParams(width, height));

            imageView.setOnClickListener(new BannerClickListener(bannerMap));

            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing identity
            // is enough.
            return view == object;
        }
    }

}
