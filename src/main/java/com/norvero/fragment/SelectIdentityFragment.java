/*
 * Shows two images for choosing student or teacher and reports the choice as an integer to the
 * host activity, when that activity implements IdentityListener.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.base.BaseFragment;
import com.common.widget.view.TitleView;
import com.norvero.R;

public class SelectIdentityFragment extends BaseFragment implements
		View.OnClickListener {

	private static final String TAG = SelectIdentityFragment.class
			.getSimpleName();

	public static SelectIdentityFragment newInstance() {
		return new SelectIdentityFragment();
	}

	private IdentityListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity != null) {
			if (activity instanceof IdentityListener) {
				listener = (IdentityListener) activity;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// iv_student maps to 0 and iv_teacher to 1; a click from any other view keeps the default
		// 0, so it reports student.
		int type = 0;
		switch (v.getId()) {
		case R.id.iv_student:
			type = 0;
			break;
		case R.id.iv_teacher:
			type = 1;
			break;
		}
		// Without a listener the click is ignored.
		if (listener != null) {
			listener.onIdentitySelected(type);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_select_identity,container, false);
		
		TitleView titleView = (TitleView) rootView.findViewById(R.id.title_view);
		titleView.setTitle(R.string.sign_in_new_user);
		// INVISIBLE hides the right button but keeps its space in the title layout.
		titleView.setRightVisibility(View.INVISIBLE);
		titleView.setLeftListener(new SelectIdentityBackClickListener(this));
		initViews(rootView);

		return rootView;
	}

	private void initViews(View rootView) {
		ImageView studentView = (ImageView) rootView
				.findViewById(R.id.iv_student);
		ImageView teacherView = (ImageView) rootView
				.findViewById(R.id.iv_teacher);

		// Both images share this fragment's onClick, which tells them apart by view id.
		studentView.setOnClickListener(this);
		teacherView.setOnClickListener(this);
	}

	public interface IdentityListener {
		void onIdentitySelected(int identity);
	}

}
