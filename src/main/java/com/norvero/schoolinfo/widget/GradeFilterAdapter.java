/*
 * Lists grades, with each row holding a grade name and a GridView of that grade's classes backed
 * by a new ClassInfoAdapter. This adapter listens for clicks in every inner grid and forwards the
 * chosen ClassInfo to an OnClassSelectedListener. The selected id it holds is passed down so the
 * chosen class is coloured.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norvero.schoolinfo.AppResourceIds;
import com.norvero.schoolinfo.entity.ClassInfo;
import com.norvero.schoolinfo.entity.Grade;

import java.util.List;

public class GradeFilterAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

  private Context context;
  private OnClassSelectedListener listener;
  private List<Grade> grades;

  private String selectedClassId;

  public GradeFilterAdapter(Context context, List<Grade> grades) {
    this.context = context;
    this.grades = grades;
  }

  public void setListener(OnClassSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Only rows bound after this call see the new id, because the method does not redraw.
   */
  public void setSelectedClassId(String selectedClassId) {
    this.selectedClassId = selectedClassId;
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
    return (long) position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    GradeViewHolder holder;
    if (convertView == null) {
      holder = new GradeViewHolder();
      convertView = View.inflate(context, AppResourceIds.LayoutIds.item_attendance_dialog_filter, null);
      holder.gradeNameText =
          (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_grade_name);
      holder.classGrid = (GridView) convertView.findViewById(AppResourceIds.ViewIds.gv_classes);
      convertView.setTag(holder);
    } else {
      holder = (GradeViewHolder) convertView.getTag();
    }

    Grade grade = grades.get(position);
    holder.gradeNameText.setText(grade.gradeName);

    // A new class adapter is made on each bind, so a recycled row always shows the current grade's
    // classes and the current selection.
    ClassInfoAdapter classAdapter = new ClassInfoAdapter(context, grade.classes);
    classAdapter.setSelectedClassId(selectedClassId);

    holder.classGrid.setAdapter(classAdapter);
    holder.classGrid.setOnItemClickListener(this);

    return convertView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The parent passed in is the grid that was clicked, so its own ClassInfoAdapter resolves the
    // position to the right grade's class.
    ClassInfo classInfo = (ClassInfo) parent.getItemAtPosition(position);

    // When no listener is set, the click is ignored.
    if (listener != null) {
      listener.onClassSelected(classInfo);
    }
  }

  class GradeViewHolder {
    TextView gradeNameText;
    GridView classGrid;
  }

  public interface OnClassSelectedListener {
    void onClassSelected(ClassInfo classInfo);
  }
}
