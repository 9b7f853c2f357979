/*
 * Discovery tab screen: five text entries open the mall, education news, online video, points task
 * and recommendation screens, and the points entry is hidden for students. A badge on the
 * education entry shows its unread push count, read from PushInfo when the view is built and
 * updated by a broadcast receiver. When the host activity implements IntPairCallback, onAttach
 * registers the receiver, and each push makes refreshBadges send the combined education and task
 * count to the host.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.common.widget.view.BadgeView;
import com.common.widget.view.TitleView;
import com.norvero.R;
import com.norvero.activity.DiscoveryEduActivity;
import com.norvero.activity.DiscoveryRecActivity;
import com.norvero.activity.OnlineVideoActivity;
import com.norvero.assist.TaskListActivity;
import com.norvero.callback.IntPairCallback;
import com.norvero.entity.PushInfo;
import com.norvero.schoolmall.MallEntryActivity;

/**
 * 发现模块父界面
 * 
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {
    private static final String logTag = DiscoveryFragment.class.getSimpleName();
    private BadgeView badgeView;
    /**
     * Host activity, set only if it implements IntPairCallback; while null, badge totals are not
     * reported upward.
     */
    private IntPairCallback countListener;
    /**
     * Created with the fragment, so the same instance is registered in onAttach and unregistered
     * in onDetach.
     */
    private PushReceiver pushReceiver = new PushReceiver();

    private void initViews(View v) {
        TitleView tvTitle = (TitleView) v.findViewById(R.id.title);
        tvTitle.setTitle(R.string.discovery);
        tvTitle.setLeftVisibility(View.INVISIBLE);

        v.findViewById(R.id.tv_school_mall).setOnClickListener(this);
        v.findViewById(R.id.tv_edu_info).setOnClickListener(this);
        v.findViewById(R.id.tv_video_online).setOnClickListener(this);
        v.findViewById(R.id.tv_ji_fen_task).setOnClickListener(this);
        v.findViewById(R.id.tv_recommend).setOnClickListener(this);

        TextView textView = (TextView)v.findViewById(R.id.tv_ji_fen_task);

        // Students never see the points task entry, though its click handler is still set.
        if (CUser.getCurrentUser().isStudent()) {
            textView.setVisibility(View.GONE);
        }

        TextView tvEdu = (TextView) v.findViewById(R.id.tv_edu_info);
        badgeView = new BadgeView(getActivity());
        // The badge sits vertically centred at the right of the education entry, with a right
        // margin of 25.
        badgeView.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        badgeView.setBadgeMargin(0, 0, 25, 0);
        badgeView.setTargetView(tvEdu);
        badgeView.setBadgeCount(PushInfo.getCount(getActivity(), PushInfo.TYPE_SCHOOL_EDUCATION));
    }

    private void refreshBadges() {
        if (countListener != null) {
            // Sums two stored counts and sends the total under key 12, the same key HomeFragment's
            // receiver uses for this total. For example, 3 education pushes and 2 task pushes give
            // 5.
            int em = PushInfo.getCount(getActivity(), PushInfo.TYPE_SCHOOL_EDUCATION);
            int jf = PushInfo.getCount(getActivity(), PushInfo.TYPE_DOU_TASK);

            countListener.accept(12, em + jf);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_home_discovery);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof IntPairCallback) {
            countListener = (IntPairCallback) activity;

            // register push receiver
            activity.registerReceiver(pushReceiver, new IntentFilter("push_notification_action"));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_school_mall) {
            Intent intent = new Intent(getActivity(), MallEntryActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.tv_edu_info) {
            // Clears the stored education count before opening the screen; the badge view itself
            // changes only on a later push or when the view is rebuilt.
            PushInfo.reset(getActivity(), PushInfo.TYPE_SCHOOL_EDUCATION);
            startActivity(new Intent(getActivity(), DiscoveryEduActivity.class));
        } else if (viewId == R.id.tv_ji_fen_task) {
            PushInfo.reset(getActivity(), PushInfo.TYPE_DOU_TASK);
            startActivity(new Intent(getActivity(), TaskListActivity.class));
        } else if (viewId == R.id.tv_video_online) {
            startActivity(new Intent(getActivity(), OnlineVideoActivity.class));
        } else if (viewId == R.id.tv_recommend) {
            startActivity(new Intent(getActivity(), DiscoveryRecActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discovery, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(pushReceiver);
    }

    /**
     * 广播接收者， 处理推送过来的消息
     */
    class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0, so an education push without a count clears the badge.
            int type = intent.getIntExtra("push_type", 0);
            int count = intent.getIntExtra("push_count", 0);

            Logger.debug("NotificationReceiver", "type=" + type + " count=" + count);

            // badgeView is null until onCreateView has run, so a push that arrives earlier only
            // updates the host total.
            if (type == PushInfo.TYPE_SCHOOL_EDUCATION && badgeView != null) {
                badgeView.setBadgeCount(count);
            }

            refreshBadges();
        }
    }

}
