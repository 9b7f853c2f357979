/*
 * Holds one person's attendance for a day: the detail records, the day's final status and who last
 * changed it. It also holds status code tables loaded from a string resource array whose items are
 * "code,name" pairs. Status.initAll parses that array once into a static cache. The teacher,
 * student and lookup helpers read that cache and load it first if it is empty.
 */
package com.norvero.schoolinfo.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.common.entity.IFilter;
import com.common.util.DateFormatUtils;
import com.norvero.schoolinfo.AppResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Attendance {

	/**
	 * 会员编号
	 */
	public String userId;
	/**
	 * 名字
	 */
	public String name;
	/**
	 * 日期
	 */
	public String date;
	public List<AttendanceDetail> detail;
	/**
	 * 当天的最终考勤状态
	 */
	public String status;
	/**
	 * 最后更新时间
	 */
	public String lastUpdatedTime;
	/**
	 * 最后更新人
	 */
	public String lastUpdatedUserId;
	/**
	 * 当前时间
	 */
	public String currentDate;
	
	/**
	 * Creates the list on first use, so detail stays null until a record is added.
	 */
	public void addAttendanceDetail(AttendanceDetail detail){
		if(this.detail == null){
			this.detail = new ArrayList<AttendanceDetail>();
		}
		
		this.detail.add(detail);
	}
	
	/**
	 * True only when both dates are non-empty and equal as plain strings; nothing is parsed, so
	 * both must use the same text format.
	 */
	public boolean isToday(){
		if(!TextUtils.isEmpty(currentDate) 
				&& !TextUtils.isEmpty(date)){
			
			if(currentDate.equals(date)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns an empty string when lastUpdatedTime is empty or does not match yyyy-MM-dd HH:mm:ss;
	 * otherwise DateFormatUtils.format formats the parsed milliseconds.
	 */
	public String formatTime(){
		String time = "";
		if(TextUtils.isEmpty(lastUpdatedTime)){
			return time;
		}
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			Date date = format.parse(lastUpdatedTime);
			time = DateFormatUtils.format("", date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return time;
	}
	
	public static class Status implements IFilter {
		public String code;
		public String name;
		
		public static final String CODE_CANCEL = "-1";
		private static ArrayList<Status> statuses;
		
		public Status(){}
		
		public Status(String code, String name){
			this.code = code;
			this.name = name;
		}
		
		/**
		 * Each resource item must split into at least two comma-separated parts, or item_array[1]
		 * throws ArrayIndexOutOfBoundsException; any extra parts are ignored. The cache is filled
		 * only on the first call, so later calls return the same list whatever Context they pass.
		 */
		public static ArrayList<Status> initAll(Context context){
			if(statuses == null){
				statuses = new ArrayList<Status>();
				String[] array = context.getResources().getStringArray(AppResourceIds.ArrayIds.attendance_status);
				for(String item : array){
					String[] item_array = item.split(",");
					Status status = new Status(item_array[0], item_array[1]);
					statuses.add(status);
				}
			}
			
			return statuses;
		}
		
		/**
		 * Builds a new list on each call from the cached statuses coded 21, 03 or 04, adds the
		 * cancel entry, then sorts by code in descending string order. Example: 21, 03, 04 and -1
		 * come out as 21, 04, 03, -1, because '-' sorts before any digit and so falls last.
		 */
		public static ArrayList<Status> initTeacher(Context context){
			ArrayList<Status> teacherStatuses = new ArrayList<Status>();
			if(statuses == null){
				initAll(context);
			}
			
			for(Status item : statuses){
				if(item.code.equals("21") || item.code.equals("03") || item.code.equals("04")){
					teacherStatuses.add(item);
				}
			}
			
			// 添加取消选项
			teacherStatuses.add(new Status(CODE_CANCEL, context.getString(AppResourceIds.StringIds.cancel)));
			
			Collections.sort(teacherStatuses, new Comparator<Status>() {
				@Override
				public int compare(Status lhs, Status rhs) {
					// 逆序
					return -(lhs.code.compareTo(rhs.code));
				}
			});
			
			return teacherStatuses;
		}
		
		/**
		 * Keeps codes 04 and 05 in ascending order and appends the cancel entry after sorting, so
		 * it always ends the list.
		 */
		public static ArrayList<Status> initStudent(Context context){
			ArrayList<Status> studentStatuses = new ArrayList<Status>();
			if(statuses == null){
				initAll(context);
			}
			
			for(Status item : statuses){
				if(item.code.equals("04") || item.code.equals("05")){
					studentStatuses.add(item);
				}
			}
			
			Collections.sort(studentStatuses, new Comparator<Status>() {
				@Override
				public int compare(Status lhs, Status rhs) {
					return (lhs.code.compareTo(rhs.code));
				}
			});
			
			// 添加取消选项
			studentStatuses.add(new Status(CODE_CANCEL, context.getString(AppResourceIds.StringIds.cancel)));
			return studentStatuses;
		}
		
		/**
		 * Searches the cache in order and returns the first matching name, or an empty string for
		 * an unknown code; a null code matches nothing.
		 */
		public static String findNameByCode(Context context, String code){
			if(statuses == null){
				initAll(context);
			}
			
			for(Status item : statuses){
				if(item.code.equals(code)){
					return item.name;
				}
			}
			
			return "";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(code);
			dest.writeString(name);
		}
		
		public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
			// Reads code and then name, the order writeToParcel writes them in, so the two methods
			// must change together.
			public Status createFromParcel(Parcel in) {
				Status data = new Status();
				data.code = in.readString();
				data.name = in.readString();
				return data;
			}

			public Status[] newArray(int size) {
				return new Status[size];
			}
		};

		@Override
		public String getCode() {
			return code;
		}

		@Override
		public String getName() {
			return name;
		}
	}
}
