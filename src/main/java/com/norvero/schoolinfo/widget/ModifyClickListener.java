/*
 * Relays a tap on an attendance row's modify icon to the adapter's AttendanceClickListener. It
 * passes the Attendance and group position that getGroupView stored in the icon's tags, and does
 * nothing when no listener is set.
 */
package com.norvero.schoolinfo.widget;

import android.view.View;

import com.norvero.schoolinfo.AppResourceIds;
import com.norvero.schoolinfo.entity.Attendance;

class ModifyClickListener implements View.OnClickListener {
  final AttendanceAdapter adapter;

  ModifyClickListener(AttendanceAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    Attendance tag = (Attendance) view.getTag();
    int groupPosition =
        (Integer) view.getTag(AppResourceIds.ViewIds.attendance_group_position);
    if (adapter.listener != null) {
      adapter.listener.onAttendanceClick(tag, groupPosition);
    }
  }
}
