/*
 * Renders each grade as its name above a grid of its classes, creating a fresh ClassAdapter per
 * bind and passing down the current class id so the matching class is highlighted. Every grid
 * shares this adapter as its item click listener and carries its ShowGrade as tag, so a tap
 * reports both the grade and the tapped class to OnClassSelectListener. Both setters affect rows
 * bound after they are called.
 */
package com.norvero.schoolshow.show.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norvero.schoolshow.AppResources;
import com.norvero.schoolshow.entity.ShowClassInfo;
import com.norvero.schoolshow.entity.ShowGrade;

import java.util.List;

/**
 * 班级选择对话框里，一个年级的显示数据
 */
public class GradeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	private List<ShowGrade> grades;
	private OnClassSelectListener selectListener;
	private String currentClassId;

	public GradeAdapter(Context context, List<ShowGrade> grades) {
		this.context = context;
		this.grades = grades;
	}

	public void setSelectListener(OnClassSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setCurrentClassId(String currentClassId) {
		this.currentClassId = currentClassId;
	}

	/**
	 * 回调
	 */
	public interface OnClassSelectListener {
		void onClassSelected(ShowGrade grade, ShowClassInfo showClassInfo);
	}

	/**
	 * Caches the row's child views in the recycled view's tag, so findViewById runs only when a
	 * row is first inflated.
	 */
	class GradeViewHolder {
		TextView gradeName;
		GridView classGrid;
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
		GradeViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					AppResources.Layout.item_class_dialog_filter, null);
			holder = new GradeViewHolder();
			holder.gradeName = (TextView) convertView
					.findViewById(AppResources.Id.tv_grade_name);
			holder.classGrid = (GridView) convertView
					.findViewById(AppResources.Id.gv_classes);
			convertView.setTag(holder);
		} else {
			holder = (GradeViewHolder) convertView.getTag();
		}
		ShowGrade grade = grades.get(position);
		holder.gradeName.setText(grade.gradeName);
		ClassAdapter adapter = new ClassAdapter(context, grade.classes);
		adapter.setCurrentClassId(currentClassId);
		holder.classGrid.setAdapter(adapter);
		// Storing the grade on the grid lets the single shared listener tell which grade a tap
		// came from.
		holder.classGrid.setTag(grade);
		holder.classGrid.setOnItemClickListener(this);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ShowClassInfo info = (ShowClassInfo) parent
				.getItemAtPosition(position);
		// With no listener set the tap is dropped; the class comes from the grid's own adapter, so
		// position indexes that grade's classes.
		if (selectListener != null) {
			ShowGrade grade = (ShowGrade) parent.getTag();
			selectListener.onClassSelected(grade, info);
		}
	}

}
