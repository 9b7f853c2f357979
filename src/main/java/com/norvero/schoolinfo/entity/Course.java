/*
 * Describes a teacher's course for a class and grade, and can be passed between Android components
 * as a Parcelable. Only the first six fields are written to and read back from the parcel, so
 * className, gradeName and newMsg are null after a round trip.
 */
package com.norvero.schoolinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Course implements Parcelable {
	public String teacherCourseId;
	public String organizationId;
	public String userId;
	public String name;
	public String courseId;      // 课程ID
	public String courseName;    // 课程名称
	public String className;     // 班级名称
	public String gradeName;     // 年级名称
	public String newMsg;
	
	public static final String TEACHER_COURSE_ID = "teacher_course_id";
	public static final String COURSE = "course";
	public static final String DATE = "date";

	public boolean hasNewMsg(){
		if(!TextUtils.isEmpty(newMsg)
				&& newMsg.equals("")){
			return true;
		} else{
			return false;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel reads values back by position, so this order must match createFromParcel exactly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(teacherCourseId);
		dest.writeString(organizationId);
		dest.writeString(userId);
		dest.writeString(name);
		dest.writeString(courseId);
		dest.writeString(courseName);
	}
	
	public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {
		public Course createFromParcel(Parcel in) {
			Course data = new Course();
			data.teacherCourseId = in.readString();
			data.organizationId = in.readString();
			data.userId = in.readString();
			data.name = in.readString();
			data.courseId = in.readString();
			data.courseName = in.readString();
			return data;
		}

		public Course[] newArray(int size) {
			return new Course[size];
		}
	};
}
