/*
 * Shows a full-screen dialog that lists filter entries taken from its arguments, lets the user
 * check one row, and hands that choice back to the host activity. onCreate reads the list, the
 * filter type and the initial index, and onCreateView builds the adapter from them, so the
 * arguments must be set before the view is created. Tapping a row only moves the adapter's check
 * mark. The title bar's right button (ConfirmClickListener) reads that mark and calls the
 * listener, while the left button (CancelClickListener) closes the dialog without a callback. The
 * title text is the tag the fragment was shown with.
 */
package com.norvero.realtime.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.norvero.realtime.activity.ResourceIds;
import com.norvero.realtime.entity.IFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选项选择对话框
 */
public class FilterDialogFragment<T extends IFilter> extends DialogFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = FilterDialogFragment.class.getSimpleName();

	/**
	 * Set in onAttach only when the host activity implements FilterSelectListener. With any other
	 * host it stays null, and confirming just closes the dialog.
	 */
	FilterSelectListener listener;// 选中状态改变回调

	FilterAdapter adapter;

	private ArrayList<T> items;
	private ToastHelper toaster;

	/**
	 * Row checked when the view is built. It comes from "selected_index" and is 0 when that key is
	 * missing or there are no arguments.
	 */
	private int selectedIndex;
	/**
	 * Written by onItemClick, but ConfirmClickListener overwrites it from the adapter's checked
	 * row before using it.
	 */
	T selectedItem;
	/**
	 * Stays -1 only when there are no arguments. Bundle.getInt without a default gives 0 when
	 * "filter_type" is missing.
	 */
	int filterType = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toaster = new ToastHelper(getActivity());
		Bundle args = getArguments();
		if (args != null) {
			items = args.getParcelableArrayList("data");
			filterType = args.getInt("filter_type");
			selectedIndex = args.getInt("selected_index", 0);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Drops the platform's dialog title bar because the layout supplies its own TitleView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	/**
	 * onCreateView() should return your UI for this DialogFragment, and onCreateDialog() should return a Dialog object.
	 * If you return a View from onCreateView(), then it's inserted into a
	 * generic Dialog for you.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceIds.LayoutRes.dialog_select, container, false);
		initTitleView(rootView);
		ListView listView = (ListView) rootView.findViewById(ResourceIds.IdRes.list_view);

		// Built here rather than in onCreate because it needs the list read there, and onCreate
		// always runs before onCreateView. The adapter keeps the same list object.
		adapter = new FilterAdapter(getActivity(), items);
		// Pre-checks the initial row. An out-of-range index shows no check mark and makes
		// getSelectedItem return null.
		adapter.setSelectedPosition(selectedIndex);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		return rootView;
	}


	/**
	 * 初始化标题栏
	 * @param rootView
	 */
	private void initTitleView(View rootView) {
		TitleView titleView = (TitleView) rootView.findViewById(ResourceIds.IdRes.title_view);
		// The heading comes from the fragment tag, so callers set the dialog title through the tag
		// they show it with.
		titleView.setTitle(getTag());
		// 右上角的完成按钮
		titleView.setRightVisibility(View.VISIBLE);
		titleView.setRightButtonText(ResourceIds.StringRes.commit);
		titleView.setLeftListener(new CancelClickListener(this));
		titleView.setRightListener(new ConfirmClickListener(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity != null && activity instanceof FilterSelectListener) {
			listener = (FilterSelectListener) activity;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog exists by now, so its window can be styled. Colour 0 gives a fully
		// transparent background, and MATCH_PARENT in both directions makes the dialog fill the
		// screen.
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	// 选择item回调
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Unchecked cast. The adapter holds only T items, so the item at any position is a T.
		selectedItem = (T) adapterView.getItemAtPosition(position);
		Logger.debug(TAG, "onItemClick");
		// notifyDataSetChanged redraws the visible rows, so getView hides the check on the old row
		// and shows it on the new one.
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
	}



	/**
	 * Inner (non-static) adapter so it can use the fragment's type T. It keeps the given list and
	 * a single checked position.
	 */
	class FilterAdapter extends BaseAdapter {

		private Context context = null;
		private List<T> items = null;
		/**
		 * -1 means no row is checked until setSelectedPosition is called.
		 */
		private int selectedPosition = -1;


		public FilterAdapter(final Context context, List<T> items) {
			this.context = context;
			this.items = items;
		}

		public T getSelectedItem() {
			// Any index outside the list, including -1, yields null.
			return selectedPosition < 0 || selectedPosition >= items.size() ? null : items.get(selectedPosition);
		}

		/**
		 * Takes any value without a bounds check. getSelectedItem returns null for out-of-range
		 * values, and getView then checks no row.
		 */
		public void setSelectedPosition(int selected) {
			selectedPosition =  selected;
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row inflates its layout and caches its child views in a holder. A recycled row
			// takes the holder back from its tag, so findViewById runs once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.item_dialog_select, parent, false);
				holder.nameView = (TextView) convertView.findViewById(ResourceIds.IdRes.tv_content);
				holder.checkView = (ImageView) convertView.findViewById(ResourceIds.IdRes.iv_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			IFilter entity = items.get(position);
			holder.nameView.setText(entity.getName());
			// Visibility is set on every bind because a recycled row may still show the check mark
			// of the row it displayed before.
			holder.checkView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
			holder.nameView.setTag(position);

			return convertView;
		}

		final class ViewHolder {
			public ImageView checkView;
			public TextView nameView;
		}
	}

	/**
	 * Implemented by the host activity. It receives the chosen entry and the filter type read from
	 * the arguments.
	 */
	public interface FilterSelectListener {
		void onFilterSelected(IFilter filter, int filterType);
	}

}
