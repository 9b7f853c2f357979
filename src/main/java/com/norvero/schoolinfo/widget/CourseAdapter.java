/*
 * Shows courses as rows with the grade and class, course name and teacher name. A new-message dot
 * is shown only to users below teacher authority, and markAsRead clears a course's flag and
 * redraws.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.entity.CUser;
import com.norvero.schoolinfo.AppResourceIds;
import com.norvero.schoolinfo.entity.Course;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
  private static final String TAG = CourseAdapter.class.getSimpleName();
  /**
   * Captured once at construction; its authorityType decides dot visibility for every row.
   */
  private CUser currentUser;

  private Context context;
  private List<Course> courses;

  public CourseAdapter(Context context, List<Course> courses) {
    this.currentUser = CUser.getCurrentUser();
    this.context = context;
    this.courses = courses;
  }

  /**
   * Matches by courseId and sets newMsg to "N" on the first match only, then stops. The redraw
   * runs even when nothing matched.
   */
  public void markAsRead(Course course) {
    for (Course c : courses) {
      if (c.courseId.equals(course.courseId)) {
        c.newMsg = "N";
        break;
      }
    }
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return courses.size();
  }

  @Override
  public Object getItem(int position) {
    return courses.get(position);
  }

  @Override
  public long getItemId(int position) {
    return (long) position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CourseViewHolder holder = null;
    if (convertView == null) {
      // Because there is no parent, layout_ attributes on the row's root element are not applied.
      convertView = View.inflate(context, AppResourceIds.LayoutIds.item_course, null);
      holder = new CourseViewHolder();
      holder.remindIcon = (ImageView) convertView.findViewById(AppResourceIds.ViewIds.iv_remind);
      holder.gradeClassNameText =
          (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_grade_class_name);
      holder.courseNameText =
          (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_course_name);
      holder.teacherNameText =
          (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_teacher_name);

      convertView.setTag(holder);
    } else {
      holder = (CourseViewHolder) convertView.getTag();
    }


    Course course = courses.get(position);

    // Teacher authority or higher always hides the dot; below that, the dot follows hasNewMsg.
    // Both branches set visibility, so a recycled row cannot keep an old state.
    if (currentUser.authorityType >= CUser.TEACHER) {
      holder.remindIcon.setVisibility(View.GONE);
    } else {
      holder.remindIcon.setVisibility(course.hasNewMsg() ? View.VISIBLE : View.GONE);
    }
    // The two names are joined with no separator, so "Grade 3" and "Class 2" give "Grade 3Class
    // 2".
    holder.gradeClassNameText.setText(course.gradeName + course.className);
    holder.courseNameText.setText(course.courseName);
    holder.teacherNameText.setText(course.name);

    return convertView;
  }

  static class CourseViewHolder {
    ImageView remindIcon;
    TextView gradeClassNameText;
    TextView courseNameText;
    TextView teacherNameText;
  }
}
