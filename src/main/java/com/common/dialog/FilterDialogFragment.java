/*
 * Full-width dialog anchored to the bottom of the screen that lists IFilter items passed in its
 * arguments and reports the one tapped. onCreate copies the "data" list and the optional
 * "org_args" bundle from the arguments into an adapter, and onCreateView binds that adapter to the
 * list view. A tap hands the item and the unchanged org_args bundle to the listener, then
 * dismisses the dialog. The listener comes from setListener, or from the host activity when it
 * implements OnFilterSelectedListener.
 */
package com.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.Logger;
import com.common.entity.IFilter;
import com.common.R;

import java.util.ArrayList;
import java.util.List;

public class FilterDialogFragment<T extends IFilter> extends DialogFragment implements AdapterView.OnItemClickListener{
	private static final String TAG = FilterDialogFragment.class.getSimpleName();
	private ListView listView;
	private FilterAdapter adapter;
	/**
	 * Returned untouched with each selection, letting the caller match the result to the request
	 * that opened the dialog.
	 */
	private Bundle orgArgs;
	private OnFilterSelectedListener listener;

	public void setListener(OnFilterSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that implements the interface replaces any listener set through
		// setListener before attachment.
		if (activity != null && activity instanceof OnFilterSelectedListener) {
			listener = (OnFilterSelectedListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		List<T> items = null;
		Bundle args = getArguments();
		if (args != null) {
			// getParcelableArrayList returns null when the key is absent; the adapter then gets an
			// empty list.
			items = args.getParcelableArrayList("data");
			orgArgs = args.getBundle("org_args");
		}
		// The adapter holds a new list separate from the one stored in the arguments bundle.
		List<T> data = new ArrayList<T>();
		if(items != null){
			data.addAll(items);
		}
		adapter= new FilterAdapter(getActivity(), data);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 0x000000 has alpha zero, so the window background is fully transparent and only the
		// inflated layout shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dialog_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.log(TAG,"onItemClick");
		if(listener != null){
			// Unchecked cast; the item comes from the adapter's list, so it is one of the T items
			// from the arguments.
			T filter = (T) parent.getItemAtPosition(position);
			listener.onFilterSelected(filter,orgArgs);
		}
		// Dismisses on every tap, whether or not a listener is set.
		dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applied on each resume, once the dialog window exists. It sets the width to the screen
		// width in pixels and the gravity to bottom, so a 1080-pixel-wide screen gets a 1080-pixel
		// dialog along its bottom edge.
		Dialog dialog = getDialog();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = displayMetrics.widthPixels;
		params.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(params);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}


	/**
	 * Inner rather than static, so it shares the dialog's type parameter T.
	 */
	class FilterAdapter extends BaseAdapter {
		private Context context;
		private List<T> items;

		public FilterAdapter(Context context, List<T> items) {
			this.context = context;
			this.items=items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int i) {
			// The item id is simply the position.
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is supplied; a recycled view carries
			// its ViewHolder in its tag, so findViewById runs once per row view.
			if (view == null) {
				view = View.inflate(context, R.layout.item_list_dialog, null);
				viewHolder = new ViewHolder();
				viewHolder.nameText= (TextView) view.findViewById(R.id.tv_item_name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			T filter=items.get(position);
			viewHolder.nameText.setText(filter.getName());
			return view;
		}
	}

	class ViewHolder{
		TextView nameText;
	}


	public interface OnFilterSelectedListener{
		public void onFilterSelected(IFilter filter, Bundle args);
	}

}
