/*
 * Message tab screen: a ViewPager with a sliding tab strip holds two child fragments, an io.rong
 * conversation list and a GroupFragment. MessagePagerAdapter builds the pages on demand, takes its
 * page count and titles from a string array, and records each page's fragment tag as the page is
 * instantiated.
 */
package com.norvero.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.base.BaseFragment;
import com.common.util.ToastHelper;
import com.common.widget.view.PagerSlidingTabStrip;
import com.norvero.R;
import com.norvero.schoollink.fragment.GroupFragment;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息模块父界面
 */
public class MessageFragment extends BaseFragment {
    private static final String logTag = MessageFragment.class.getSimpleName();
    private MessagePagerAdapter pagerAdapter;
    private ToastHelper toaster;

    /**
     * Rebuilds the tag that FragmentPagerAdapter gives its fragments, android:switcher:<container
     * id>:<item id>, so a page's fragment can be looked up by tag in the child FragmentManager.
     */
    private String fragmentTag(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    private void initPager(View v) {
        // The child fragment manager makes the page fragments children of this one, so they follow
        // this fragment's lifecycle.
        pagerAdapter = new MessagePagerAdapter(getChildFragmentManager());
        ViewPager pager = (ViewPager) v.findViewById(R.id.view_pager_detail);

        pager.setAdapter(pagerAdapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        // The tabs take their labels from getPageTitle.
        tabs.setViewPager(pager);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_home_message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toaster = new ToastHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message, container, false);
        initPager(v);

        return v;
    }

    /**
     * 消息panel适配器
     *
     */
    class MessagePagerAdapter extends FragmentPagerAdapter {
        /**
         * Both the page count and the titles come from this array, but getItem builds only
         * positions 0 and 1, so any page beyond the second throws.
         */
        private String[] pageTitles = getResources().getStringArray(R.array.item_message);
        /**
         * One tag is appended on each instantiateItem call, including repeats for the same page.
         */
        private List<String> fragmentTags = new ArrayList<String>();

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case 0:  // 融云会话消息列表
                    ConversationListFragment listFragment = ConversationListFragment.getInstance();
                    listFragment.setUri(Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversationlist")
                            .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                            .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                            .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                            .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号会话非聚合显示
                            .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置订阅号会话非聚合显示
                            .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
                            .build());

                    fragment = listFragment;
                    break;
                case 1:  // 圈组列表
                    fragment = new GroupFragment();
                    break;
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged
            // and instantiate them again. FragmentPagerAdapter then reattaches the fragments it
            // finds by tag instead of calling getItem.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getItemId defaults to the position, so page 1 in a pager with container id 42
            // records android:switcher:42:1 before the superclass finds or creates the fragment.
            fragmentTags.add(fragmentTag(container.getId(), (int) getItemId(position)));
            return super.instantiateItem(container, position);
        }
    }
}
