/*
 * One page of the guide pager. It shows a drawable and, on the last page only, a button whose
 * clicks go to a GuideNextListener built with this fragment. The drawable id and the last-page
 * flag travel in the fragment arguments.
 */
package com.norvero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.common.base.BaseFragment;
import com.common.util.ToastHelper;
import com.norvero.R;

/**
 * 引导界面碎片
 *
 */
public class GuideFragment extends BaseFragment {
    private static final String logTag = GuideFragment.class.getSimpleName();
    private int drawableId;
    private boolean isLastPage;
    private ToastHelper toaster;

    /**
     * Passing the values through setArguments keeps them when the fragment is recreated, which
     * constructor parameters would not.
     */
    public static GuideFragment newInstance(int drawableId, boolean isLastPage) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("drawable_id", drawableId);
        args.putBoolean("is_last", isLastPage);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View v) {
        ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
        // Set as the background rather than the image source, so the drawable stretches to the
        // view's bounds.
        imageView.setBackgroundResource(drawableId);

        Button btnInto = (Button) v.findViewById(R.id.btn_into_now);
        btnInto.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
        btnInto.setOnClickListener(new GuideNextListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the drawable id stays 0 and the page counts as not last, so the button
        // is hidden.
        if (null != args) {
            this.drawableId = args.getInt("drawable_id");
            this.isLastPage = args.getBoolean("is_last");
        }
        this.toaster = new ToastHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guide, container, false);
        initView(v);

        return v;
    }
}
