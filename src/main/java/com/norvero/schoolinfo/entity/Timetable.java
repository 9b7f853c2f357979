/*
 * Plain holder for one timetable entry: date, course name and course index.
 */
package com.norvero.schoolinfo.entity;

public class Timetable {
	/** 年月日 */
	public String date;
	/** 课程名称 */
	public String courseName;
	/** 课程索引 */
	public String courseIndex;
}
