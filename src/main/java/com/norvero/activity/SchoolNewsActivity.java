/*
 * Shows school news as a paged list inside a pull-to-refresh list that pulls both ways. onCreate
 * sizes item images, wires the list and adapter, and loads the first page; pulling down resets
 * pageIndex to 1 and loads with fromTop true, while pulling up loads with fromTop false at the
 * current pageIndex. Each load is a GET to the A1023 endpoint whose reply goes to
 * SchoolNewsListCallback, which gets the activity and the fromTop flag. newsList is shared state:
 * NewsAdapter renders straight from it and a tap opens the tapped item's URL in WebViewActivity.
 */
package com.norvero.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.WebViewActivity;
import com.common.base.BaseActivity;
import com.common.util.DensityUtil;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.entity.SchoolNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园新闻模块
 */
public class SchoolNewsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>// 必须要写listView
{
    /**
     * Tag for Logger output from this screen.
     */
    static final String TAG = SchoolNewsActivity.class.getSimpleName();

    /**
     * Backing list for both NewsAdapter and onItemClick; created empty in onCreate before the
     * adapter is attached, and the adapter holds no copy of its own.
     */
    List<SchoolNews> newsList;

    /**
     * Shown by the pull-to-refresh list in place of the rows while the adapter reports zero items.
     */
    private TextView emptyView;
    /**
     * 进行上拉下滑刷新数据的listview
     */
    PullToRefreshListView  listView;
    
    /**
     * 新闻列表的Adapter
     */
    public NewsAdapter adapter;
    /**
     * pageIndex：page的编号，默认从第一页开始
     */
    int pageIndex = 1;

    /**
     * 每张图片的宽度
     */
    int itemWidth;
    /**
     * 每张图片的高度
     */
    int itemHeight;
    
    ToastHelper toaster;

    /**
     * Universal Image Loader singleton; it must be initialised before displayImage is called.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected String getPageName() {
        return getString(R.string.a_school_news);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Current date and time in abbreviated form, shown as the list's last-updated label.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // 更新最新刷新日期
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // 每次下拉刷新，都应该重头开始加载
        pageIndex = 1;

        // fromTop true marks this load as a refresh from the first page.
        loadNews(true);
    }

    public void loadNews(boolean fromTop) {
        EntryParamsBuilder builder = EntryParamsBuilder.getInstance(this);
        // The request carries a fixed "1" and the current pageIndex; this method reads pageIndex
        // but never changes it.
        String json = builder.schoolNews("1", pageIndex);
        Logger.log(TAG, json);
        String url = ApiUrls.getDefaultUrl() + "A1023";
        
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params=new RequestParams();
        // For a GET the JSON is sent as the query-string parameter "json".
        params.addQueryStringParameter("json", json.toString());
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new SchoolNewsListCallback(this, fromTop));
    }

    public void initTitle() {
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.school_news);
        titleView.setLeftListener(new SchoolNewsBackListener(this));
    }
    

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // pageIndex is not reset here, so the request uses whatever page number is current.
        loadNews(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school_news);

        toaster = new ToastHelper(this);

        newsList = new ArrayList<SchoolNews>();

        emptyView = (TextView) findViewById(R.id.empty_view);
        listView = (PullToRefreshListView ) findViewById(R.id.pull_refresh_list);
        // 设置刷新的回调函数
        listView.setOnRefreshListener(this);
        // 设置上下拉动作情况
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置显示文本框
        listView.setEmptyView(emptyView);
        // 获取展示控件
        ListView actualListView = listView.getRefreshableView();
        // 设置显示页面Item点击监听事件
        actualListView.setOnItemClickListener(this);
        // 初始化adpter
        adapter = new NewsAdapter();
        // 将adapter设置到ListView控件中
        actualListView.setAdapter(adapter);

        // 给page的编号赋值
        pageIndex = 1;

        // Rows are screen width minus 30dp wide, in a 16:9 shape. Example: a 1080px screen at
        // density 3 gives 90px padding, itemWidth 990 and itemHeight 990*9/16 = 556 with integer
        // division.
        int padding = DensityUtil.dpToPx(this, 30.0F);
        itemWidth = getResources().getDisplayMetrics().widthPixels - padding;
        itemHeight = itemWidth * 9 / 16;
        
        initTitle();

        // 初始化数据
        loadNews(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取当前校园新闻的地址
        String url = newsList.get(position - 1).getUrl();
        Logger.log(TAG, "-------========" + url);

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.newsDetails));
        startActivity(intent);
    }

    /**
     * 列表项的控件缓存
     */
    class NewsViewHolder {
        TextView titleView;
        TextView timeView;
        ImageView imageView;
        
    }
    
    /**
     * 新闻列表的Adapter
     */
    class NewsAdapter extends BaseAdapter {
        
        //得到一个layoutInflater对象用来导入布局
        LayoutInflater inflater = getLayoutInflater();

        /**
         * A resource id of 0 shows no placeholder while loading, for an empty URI or on failure;
         * images are cached in memory and on disk, scaled to exactly fill the view, and decoded as
         * RGB_565, which uses half the memory of ARGB_8888.
         */
        private com.nostra13.universalimageloader.core.DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsViewHolder itemHolder;
            if (convertView == null) { // 当第一次但对某一项进行加载的时候，找到每一项对应的View对象，并且根据是否为convertView的值来判断使用哪种加载方式
                convertView = inflater.inflate(R.layout.item_school_news, parent, false);
                // 将每个view对象中对应的控件存放在对应的ViewHolder对象中，当该行被重复使用的时候，直接获取到已存在的对象，不再创建新的
                itemHolder = new NewsViewHolder();
                itemHolder.titleView = (TextView) convertView.findViewById(R.id.titleNewsItem);
                itemHolder.timeView = (TextView) convertView.findViewById(R.id.timeNewsItem);
                itemHolder.imageView = (ImageView) convertView.findViewById(R.id.contentNewsItem);

                // Size is set only when a row is first inflated; a recycled row keeps the width
                // and height it was given then.
                ViewGroup.LayoutParams lp = itemHolder.imageView.getLayoutParams();
                lp.width = itemWidth;
                lp.height = itemHeight;
                itemHolder.imageView.setLayoutParams(lp);

                // 将itemHolder存储在view中
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (NewsViewHolder) convertView.getTag();
            }
            SchoolNews item = newsList.get(position);

            //将属性值赋给控件
            itemHolder.titleView.setText(item.getTitle());
            itemHolder.timeView.setText(item.getLastUpdatedTime());

            // Loads asynchronously; the loader cancels an earlier load for the same recycled
            // ImageView, so a reused row does not show the wrong picture.
            imageLoader.displayImage(item.getPicture(), itemHolder.imageView, options);

            return convertView;
        }

    }

}
