/*
 * Entry screen that hosts a FragmentTabHost with one tab, tagged tag_live, whose content is
 * MainLiveFragment. onCreate sets the layout before calling initTabs, because initTabs looks up
 * android.R.id.tabhost in that layout. It also builds a ToastHelper. Tab changes are routed to
 * this activity, but onTabChanged does nothing with them.
 */
package com.norvero.realtime.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.common.base.BaseFragmentActivity;
import com.common.util.ToastHelper;
import com.norvero.realtime.fragment.MainLiveFragment;

public class RealTimeEntryActivity extends BaseFragmentActivity implements TabHost.OnTabChangeListener {
    private final static String TAG = RealTimeEntryActivity.class.getSimpleName();

    private ToastHelper helper;

    private void initTabs() {
        FragmentTabHost tabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);

        // setup must come before addTab. It binds the host to the support fragment manager and to
        // the tabcontent container that holds MainLiveFragment.
        tabHost.setup(this, this.getSupportFragmentManager(), android.R.id.tabcontent);

        // The tab indicator is a RadioButton inflated from the tab layout, then given its text and
        // a top compound drawable in code.
        RadioButton tabRb0 = (RadioButton) View.inflate(this,
                ResourceIds.LayoutRes.tab_real_time_main, null);
        tabRb0.setText(ResourceIds.StringRes.live);
        tabRb0.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.DrawableRes.icon_tab_live_selector, 0, 0);
        tabHost.addTab(tabHost.newTabSpec("tag_live")
                .setIndicator(tabRb0), MainLiveFragment.class, null);

        tabHost.setOnTabChangedListener(this);
    }

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringRes.a_real_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.LayoutRes.activity_real_time_entry);

        helper = new ToastHelper(this);

        this.initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabChanged(String tabId) {

    }

}
