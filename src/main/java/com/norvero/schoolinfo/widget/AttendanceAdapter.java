/*
 * Feeds an expandable list in which each group is an Attendance record and each child is one of
 * its AttendanceDetail entries. Group rows show the name, the status name, a coloured dot picked
 * by the status code's first character, and a modify icon. Child rows show each detail's time and
 * a composed status line. The modify icon is enabled only for today's record when the current user
 * owns it or has rights to the selected class. A tap on it goes through ModifyClickListener to the
 * registered AttendanceClickListener, and updateAttendance writes an edit back and redraws.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.entity.CUser;
import com.common.entity.Clazz;
import com.norvero.schoolinfo.AppResourceIds;
import com.norvero.schoolinfo.entity.Attendance;
import com.norvero.schoolinfo.entity.AttendanceDetail;

import java.util.List;

public class AttendanceAdapter extends BaseExpandableListAdapter {

  /**
   * Read once in the constructor, so permission checks use whoever was the current user when the
   * adapter was built.
   */
  private CUser currentUser;

  private Context context;
  /**
   * Package-private so ModifyClickListener can read it; while it is null, taps on the modify icon
   * do nothing.
   */
  AttendanceClickListener listener;
  private List<Attendance> attendances;
  private LayoutInflater inflater;

  /**
   * Takes effect only on rows bound after it is set, because the setter does not redraw.
   */
  private String selectedClassId;

  public AttendanceAdapter(Context context, List<Attendance> attendances) {
    this.currentUser = CUser.getCurrentUser();
    this.context = context;
    this.attendances = attendances;
    inflater = LayoutInflater.from(context);
  }

  static class GroupViewHolder {
    TextView nameText;
    TextView statusText;
    ImageView modifyIcon;
    ImageView remindIcon;
  }

  static class ChildViewHolder {
    TextView timeText;
    TextView statusText;
  }

  public interface AttendanceClickListener {
    void onAttendanceClick(Attendance attendance, int groupPosition);
  }

  // Users without any class never get the permission, whatever their authority type
  private boolean hasClassPermission() {
    // An empty or null selected class denies at once. With a non-empty class list, membership in
    // the selected class grants; failing that, authority at or above SCHOOL_MASTER grants. So a
    // school master with classes "A" and "B" viewing "C" is still allowed.
    if (TextUtils.isEmpty(selectedClassId)) {
      return false;
    }
    List<Clazz> classes = currentUser.classes;
    if (classes != null && classes.size() > 0) {
      for (Clazz c : classes) {
        if (selectedClassId.equals(c.classId)) {
          return true;
        }
      }
      return currentUser.authorityType >= CUser.SCHOOL_MASTER;
    }

    return false;
  }

  /**
   * Builds the child row's status line. For type "U" it is the status name followed by the
   * updating user's name in brackets. For any other type it is the type name followed by the
   * status name in brackets, giving "<type name>(<status name>)".
   */
  private String buildStatusText(String type, String status, String updatedUserName) {
    StringBuilder sb = new StringBuilder();
    if ("U".equals(type)) {
      sb.append(Attendance.Status.findNameByCode(context, status));
      sb.append("(");
      sb.append(updatedUserName);
      sb.append(")");
    } else {
      sb.append(AttendanceDetail.Type.findNameByCode(context, type));
      sb.append("(");
      sb.append(Attendance.Status.findNameByCode(context, status));
      sb.append(")");
    }
    return sb.toString();
  }

  public Attendance getAttendance(int groupPosition) {
    return attendances.get(groupPosition);
  }

  /**
   * Returns a fresh empty AttendanceDetail instead of null when the group list or the group's
   * detail list is empty, so getChildView can read its fields. Positions are still passed straight
   * to List.get.
   */
  public AttendanceDetail getAttendanceDetail(int groupPosition, int childPosition) {
    AttendanceDetail detail = null;
    if (attendances != null && attendances.size() > 0) {
      Attendance attendance = attendances.get(groupPosition);
      List<AttendanceDetail> details = attendance.detail;
      if (details != null && details.size() > 0) {
        detail = details.get(childPosition);
      } else {
        detail = new AttendanceDetail();
      }
    } else {
      detail = new AttendanceDetail();
    }

    return detail;
  }

  /**
   * Copies the detail's status onto the group so the header reflects it, hands the detail to
   * addAttendanceDetail, and then redraws. A null group leaves everything unchanged.
   */
  public void updateAttendance(AttendanceDetail detail, int groupPosition) {
    Attendance attendance = getAttendance(groupPosition);
    if (attendance != null) {
      attendance.status = detail.status;
      attendance.addAttendanceDetail(detail);
      notifyDataSetChanged();
    }
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  public void setListener(AttendanceClickListener listener) {
    this.listener = listener;
  }

  public void setSelectedClassId(String selectedClassId) {
    this.selectedClassId = selectedClassId;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return getAttendanceDetail(groupPosition, childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Ids are plain positions, which matches hasStableIds returning false.
    return (long) childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    ChildViewHolder holder;
    if (convertView == null) {
      holder = new ChildViewHolder();
      convertView =
          inflater.inflate(AppResourceIds.LayoutIds.item_attendance_child, parent, false);

      holder.timeText = (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_time);
      holder.statusText = (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_status);
      convertView.setTag(holder);
    } else {
      holder = (ChildViewHolder) convertView.getTag();
    }

    // Bound on every call, fresh or recycled, so a reused row never keeps another detail's text.
    AttendanceDetail detail = getAttendanceDetail(groupPosition, childPosition);
    holder.timeText.setText(detail.time);
    holder.statusText.setText(buildStatusText(detail.type, detail.status, detail.updatedUserName));

    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // The count is zero when there are no groups or when the group's detail list is null or empty.
    int count = 0;
    if (attendances != null && attendances.size() > 0) {
      Attendance attendance = attendances.get(groupPosition);
      List<AttendanceDetail> details = attendance.detail;
      if (details != null && details.size() > 0) {
        count = details.size();
      }
    }

    return count;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return getAttendance(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return attendances.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return (long) groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    GroupViewHolder holder;
    if (convertView == null) {
      holder = new GroupViewHolder();
      convertView =
          inflater.inflate(AppResourceIds.LayoutIds.item_attendance_group, parent, false);

      holder.nameText = (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_name);
      holder.statusText = (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_status);
      holder.modifyIcon = (ImageView) convertView.findViewById(AppResourceIds.ViewIds.iv_modify);
      holder.remindIcon = (ImageView) convertView.findViewById(AppResourceIds.ViewIds.iv_remind);
      convertView.setTag(holder);
    } else {
      holder = (GroupViewHolder) convertView.getTag();
    }

    Attendance attendance = getAttendance(groupPosition);
    holder.nameText.setText(attendance.name);
    holder.statusText.setText(Attendance.Status.findNameByCode(context, attendance.status));

    // 状态提示圆点
    String status = attendance.status;
    if (status.startsWith("0")) {
      holder.remindIcon.setImageResource(AppResourceIds.DrawableIds.remind_blue_dot);
    } else if (status.startsWith("1")) {
      holder.remindIcon.setImageResource(AppResourceIds.DrawableIds.remind_green_dot);
    } else if (status.startsWith("2")) {
      holder.remindIcon.setImageResource(AppResourceIds.DrawableIds.remind_red_dot);
    }

    // 修改按钮
    boolean canModify = attendance.isToday()
        && (currentUser.userId.equals(attendance.userId) || hasClassPermission());

    // Enabled only for a record that isToday and that either has the current user's userId or
    // passes hasClassPermission; the click listener below is attached in both cases.
    holder.modifyIcon.setEnabled(canModify);
    // ModifyClickListener reads the Attendance from the default tag and the group position from
    // the keyed tag. Both are rewritten on every bind, so a recycled icon reports this row.
    holder.modifyIcon.setTag(attendance);
    holder.modifyIcon.setTag(AppResourceIds.ViewIds.attendance_group_position,
        groupPosition);
    holder.modifyIcon.setOnClickListener(new ModifyClickListener(this));

    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
