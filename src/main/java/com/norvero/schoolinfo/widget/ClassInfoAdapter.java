/*
 * Lists one grade's classes as plain text items and colours the item whose classId equals the
 * selected id; GradeFilterAdapter builds one of these for each grade row.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.schoolinfo.AppResourceIds;
import com.norvero.schoolinfo.entity.ClassInfo;

import java.util.List;

public class ClassInfoAdapter extends BaseAdapter {

  private Context context;
  private List<ClassInfo> classes;

  private String selectedClassId;
  /**
   * Both colours are resolved once in the constructor and reused for every item.
   */
  private int textColor;
  private int selectedColor;

  public ClassInfoAdapter(Context context, List<ClassInfo> classes) {
    this.context = context;
    this.classes = classes;

    textColor = this.context.getResources().getColor(AppResourceIds.ColorIds.text_dark_color);
    selectedColor = this.context.getResources().getColor(AppResourceIds.ColorIds.primary_blue_color);
  }

  public void setSelectedClassId(String selectedClassId) {
    this.selectedClassId = selectedClassId;
  }

  @Override
  public int getCount() {
    return classes.size();
  }

  @Override
  public Object getItem(int position) {
    return classes.get(position);
  }

  @Override
  public long getItemId(int position) {
    return (long) position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new TextView is built on every call and convertView is ignored, so there is no recycled
    // state to reset.
    TextView view = new TextView(this.context);
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    view.setTextColor(textColor);

    ClassInfo classInfo = classes.get(position);
    view.setText(classInfo.className);

    // A null selected id matches nothing, which leaves every item in the normal text colour.
    if (classInfo.classId.equals(selectedClassId)) {
      view.setTextColor(selectedColor);
    }

    return view;
  }
}
