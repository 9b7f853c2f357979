/*
 * Shows an untitled, borderless dialog with a grid of grades from Grade.initGrades and reports the
 * grade that is tapped. onAttach takes the host activity as the listener, onCreateView finds the
 * grid, and onViewCreated builds the adapter and wires the click handler. A tap then runs
 * onItemClick, which stores the position in the adapter, reads the grade back from it, passes it
 * to the listener if there is one and dismisses the dialog.
 */
package com.norvero.homeworkhelper.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norvero.homeworkhelper.AppResources;
import com.norvero.homeworkhelper.entity.Grade;

import java.util.List;

public class GradeDialogFragment extends android.support.v4.app.DialogFragment implements AdapterView.OnItemClickListener{
	private static final String TAG = GradeDialogFragment.class.getSimpleName();
	
	private OnGradeSelectedListener listener;

	private GradeAdapter adapter;
	
	private GridView gridView;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is set only when the host activity implements OnGradeSelectedListener;
		// otherwise a tap still dismisses the dialog but reports nothing.
		if(activity != null && activity instanceof OnGradeSelectedListener) {
			listener = (OnGradeSelectedListener) activity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A window feature has to be requested before the dialog's content is set. The transparent
		// window background means only the inflated layout's own background shows.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ColorDrawable dialog_record  = new  ColorDrawable(Color.TRANSPARENT);
		dialog.getWindow().setBackgroundDrawable(dialog_record);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.Layout.dialog_grid_view_text, container,false);
		gridView = (GridView) view.findViewById(AppResources.Id.grid_view);
		return view;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position must be stored first, because getSelectedGrade indexes by it: tapping the
		// third cell stores 2 and returns grades.get(2).
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		Grade grade = adapter.getSelectedGrade();
		if(listener != null) {
			listener.onGradeSelected(grade);
		}
		dismiss();
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// gridView is assigned in onCreateView, which runs before this method, so the grid exists
		// by the time setAdapter is called.
		List<Grade> list = Grade.initGrades();
		adapter = new GradeAdapter(getActivity(), list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	public interface OnGradeSelectedListener {
		public void onGradeSelected(Grade grade);
	}
	
	class GradeAdapter extends BaseAdapter {
		private Context context;
		private List<Grade> grades;
		/**
		 * Starts at 0, so getSelectedGrade returns the first grade until onItemClick stores a
		 * tapped position.
		 */
		private int selectedPosition = 0;
		private int textColor;

		public GradeAdapter(Context context, List<Grade> categories) {
			this.context = context;
			this.grades = categories;
			// The text colour is read once from resources here and reused for every cell the grid
			// creates.
			textColor = context.getResources().getColor(AppResources.Colors.text_dark_color);
		}
		
		public Grade getSelectedGrade() {
			return grades.get(selectedPosition);
		}
		
		public void setSelectedPosition(int position)  {
			this.selectedPosition = position;
		}
		
		@Override
		public int getCount() {
			return grades.size();
		}

		@Override
		public Object getItem(int position) {
			return grades.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			// Only newly created cells get the colour, the 16sp size and centring; a recycled cell
			// already has them, so only its text is reset below.
			if(convertView == null) {
				tv = new TextView(context);
				tv.setTextColor(textColor);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setGravity(Gravity.CENTER);
			} else {
				tv = (TextView) convertView;
			}

			tv.setText(grades.get(position).name);
			return tv;
		}
		
	}
}
