/*
 * "More" menu fragment with a title bar and two entries that open the favorites list and the
 * device list. onCreateView inflates the layout and sets up the title: text, hidden right button,
 * and MoreCloseClickListener on the left. It then registers this fragment for both rows. onClick
 * starts the activity matching the clicked view's id. getPageName gives BaseFragment the
 * a_real_more string.
 */
package com.norvero.realtime.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.base.BaseFragment;
import com.common.widget.view.TitleView;
import com.norvero.realtime.activity.MyDeviceListActivity;
import com.norvero.realtime.activity.MyFavoriteListActivity;
import com.norvero.realtime.activity.ResourceIds.IdRes;
import com.norvero.realtime.activity.ResourceIds.LayoutRes;
import com.norvero.realtime.activity.ResourceIds.StringRes;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MoreFragment.class.getSimpleName();

    private void initTitleView(View view) {
        TitleView titleView = (TitleView) view.findViewById(IdRes.title_view);
        titleView.setTitle(StringRes.more);
        // INVISIBLE hides the right button but keeps its space, so the title layout stays the same
        // as when the button shows.
        titleView.setRightVisibility(View.INVISIBLE);
        titleView.setLeftListener(new MoreCloseClickListener(this));
    }

    private void bindClickListeners(View view) {
        // Only these two ids are registered, matching the two cases handled in onClick.
        view.findViewById(IdRes.tv_favorites).setOnClickListener(this);
        view.findViewById(IdRes.tv_my_device).setOnClickListener(this);
    }

    @Override
    protected String getPageName() {
        return getString(StringRes.a_real_more);
    }

    @Override
    public void onClick(View v) {
        // Switching on IdRes values requires them to be compile-time constants; any other id falls
        // to the default case and does nothing.
        switch (v.getId()) {
            case IdRes.tv_favorites: {
                Intent intent = new Intent(getActivity(), MyFavoriteListActivity.class);
                startActivity(intent);
                break;
            }
            case IdRes.tv_my_device: {
                Intent intent = new Intent(getActivity(), MyDeviceListActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutRes.fragment_more, container, false);
        initTitleView(view);
        bindClickListeners(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
