/*
 * Shows a borderless dialog titled by the fragment's tag, with a grid of the subjects from
 * Subject.initSubjects, and reports the tapped subject. The views are found in onCreateView, and
 * onViewCreated sets the title, builds the adapter and registers this fragment as the click
 * handler. Each tap goes through onItemClick, which stores the position, reads the subject back
 * through getSelectedSubject, hands it to the host activity if that activity implements
 * OnSubjectSelectedListener, and dismisses.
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
import com.norvero.homeworkhelper.entity.Subject;

import java.util.List;

public class SubjectDialogFragment extends android.support.v4.app.DialogFragment implements AdapterView.OnItemClickListener{
	private static final String TAG = SubjectDialogFragment.class.getSimpleName();
	
	private OnSubjectSelectedListener listener;

	private SubjectAdapter adapter;
	
	private GridView gridView;
	private TextView titleView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// When the host does not implement OnSubjectSelectedListener, listener stays null and
		// selections are silently dropped.
		if(activity != null && activity instanceof OnSubjectSelectedListener) {
			listener = (OnSubjectSelectedListener) activity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A window feature has to be requested before the dialog's content is set. The transparent
		// window background lets only the layout's own background show.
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
		titleView = (TextView) view.findViewById(AppResources.Id.dialog_title);
		return view;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is stored before it is read back: tapping position 3 makes
		// getSelectedSubject return subjects.get(3).
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		Subject subject = adapter.getSelectedSubject();
		if(listener != null) {
			listener.onSubjectSelected(subject);
		}
		dismiss();
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The title is whatever tag was passed to show(manager, tag); without one, setText
		// receives null.
		titleView.setText(this.getTag());
		List<Subject> list = Subject.initSubjects();
		adapter = new SubjectAdapter(getActivity(), list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	public interface OnSubjectSelectedListener {
		public void onSubjectSelected(Subject subject);
	}
	
	class SubjectAdapter extends BaseAdapter {
		private Context context;
		private List<Subject> subjects;
		/**
		 * Index of the chosen subject; 0 means the first subject until onItemClick changes it.
		 */
		private int selectedPosition = 0;

		public SubjectAdapter(Context context, List<Subject> subjects) {
			this.context = context;
			this.subjects = subjects;
		}
		
		public Subject getSelectedSubject() {
			return subjects.get(selectedPosition);
		}
		
		public void setSelectedPosition(int position)  {
			this.selectedPosition = position;
		}
		
		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object getItem(int position) {
			return subjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			// Styling is applied only to newly created cells; a recycled convertView is already a
			// styled TextView, so only its text changes.
			if(convertView == null) {
				tv = new TextView(context);
				tv.setTextColor(0xFF7E7E7E);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setGravity(Gravity.CENTER);
			} else {
				tv = (TextView) convertView;
			}

			tv.setText(subjects.get(position).name);
			return tv;
		}
		
	}
}
