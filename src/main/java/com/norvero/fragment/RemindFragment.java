/*
 * Inflates a reminder list screen whose list view gets no adapter here, so Android treats the list
 * as empty and shows the empty view with the no-message text in its place.
 */
package com.norvero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.util.ToastHelper;
import com.norvero.R;

public class RemindFragment extends BaseFragment {

	private static final String TAG = RemindFragment.class.getSimpleName();

	private ToastHelper toaster;


	private void initViews(View rootView) {
		ListView listView = (ListView) rootView.findViewById(R.id.list_view);

		TextView emptyView = (TextView) rootView.findViewById(R.id.empty_view);
		emptyView.setText(R.string.no_message_in);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// It needs getActivity, so it is built in onCreate, once the fragment is attached.
		toaster = new ToastHelper(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_remind, container,
				false);

		initViews(rootView);

		return rootView;
	}
}
