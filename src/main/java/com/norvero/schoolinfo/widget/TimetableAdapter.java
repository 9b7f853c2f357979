/*
 * Shows timetable entries as rows with a formatted course index, a date and a course name,
 * recycling each row through a holder kept in the view tag.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.schoolinfo.AppResourceIds;
import com.norvero.schoolinfo.entity.Timetable;

import java.util.List;

public class TimetableAdapter extends BaseAdapter {
  private static final String TAG = CourseAdapter.class.getSimpleName();

  private Context context;
  private List<Timetable> timetables;
  /**
   * Loaded once from string resources in the constructor and reused for every row.
   */
  private String courseIndexFormat;

  public TimetableAdapter(Context context, List<Timetable> timetables) {
    this.context = context;
    this.timetables = timetables;

    courseIndexFormat = context.getString(AppResourceIds.StringIds.format_course_index);
  }

  @Override
  public int getCount() {
    return timetables.size();
  }

  @Override
  public Object getItem(int position) {
    return timetables.get(position);
  }

  @Override
  public long getItemId(int position) {
    return (long) position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TimetableViewHolder holder = null;
    if (convertView == null) {
      convertView = View.inflate(context, AppResourceIds.LayoutIds.item_timetable, null);
      holder = new TimetableViewHolder();

      holder.courseIndexText =
          (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_course_index);
      holder.dateText = (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_date);
      holder.courseNameText =
          (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_course_name);

      convertView.setTag(holder);
    } else {
      holder = (TimetableViewHolder) convertView.getTag();
    }

    // All three fields are set on every bind, so a recycled row shows only the current entry.
    Timetable timetable = timetables.get(position);
    // The index is inserted with String.format in the default locale, so with a %d placeholder and
    // a courseIndex of 3 the text contains 3.
    holder.courseIndexText.setText(String.format(courseIndexFormat, timetable.courseIndex));
    holder.courseNameText.setText(timetable.courseName);
    holder.dateText.setText(timetable.date);

    return convertView;
  }

  /**
   * Keeps the row's three text views so rebinding skips findViewById.
   */
  static class TimetableViewHolder {
    TextView courseIndexText;
    TextView dateText;
    TextView courseNameText;
  }


}
