/*
 * Holds one timestamped attendance record with its type and status. It also keeps a table of
 * types, parsed once from a resource array of "code,name" items into a static cache.
 */
package com.norvero.schoolinfo.entity;

import android.content.Context;

import com.norvero.schoolinfo.AppResourceIds;

import java.util.ArrayList;

public class AttendanceDetail {
	public String userId;
	public String name;
	public String date;
	public String time;
	public String type;
	public String status;
	public String updatedUserName;
	
	public static class Type {
		
		public static final String UNKNOWN = "";
		public static final String IN = "";
		public static final String OUT = "";
		
		public String code;
		public String name;
		
		public Type(){}
		
		public Type(String code, String name){
			this.code = code;
			this.name = name;
		}
		
		private static ArrayList<Type> types;
		
		/**
		 * Fills the cache on the first call only; each item needs at least two comma-separated
		 * parts.
		 */
		public static ArrayList<Type> initAll(Context context){
			if(types == null){
				types = new ArrayList<Type>();
				String[] array = context.getResources().getStringArray(AppResourceIds.ArrayIds.attendance_type);
				for(String item : array){
					String[] item_array = item.split(",");
					Type type = new Type(item_array[0], item_array[1]);
					types.add(type);
				}
			}
			
			return types;
		}
		
		/**
		 * Loads the cache if needed, then returns the name of the first type whose code equals the
		 * given one, or an empty string when none does.
		 */
		public static String findNameByCode(Context context, String code){
			if(types == null){
				initAll(context);
			}
			
			for(Type item : types){
				if(item.code.equals(code)){
					return item.name;
				}
			}
			
			return "";
		}
	}
}
