/*
 * Supplies the fixed access-right options as code/name pairs that implement IFilter. It also gives
 * a school subset and a personal subset, a lookup by code, and single default rights. Each load or
 * gen call builds new objects, so a caller can change a returned list without affecting later
 * calls. Instances pass between components through the writeToParcel and CREATOR pair, which must
 * keep the same field order.
 */
package com.norvero.realtime.entity;

import android.os.Parcel;

import java.util.ArrayList;

public class AccessRight implements IFilter{

	public static ArrayList<AccessRight> loadAccessRight(){
		ArrayList<AccessRight> listAccessRights = new ArrayList<AccessRight>();
		listAccessRights.add(new AccessRight("1", "公开"));
		listAccessRights.add(new AccessRight("2", "私有"));
		listAccessRights.add(new AccessRight("31", "本校全员"));
		listAccessRights.add(new AccessRight("32", "本校教师"));
		listAccessRights.add(new AccessRight("33", "本校管理员"));
		return listAccessRights;
	}
	
	/**
	 * Same entries as loadAccessRight minus code "2", leaving four school-level choices.
	 */
	public static ArrayList<AccessRight> loadSchoolAccessRight(){
		ArrayList<AccessRight> listAccessRights = new ArrayList<AccessRight>();
		listAccessRights.add(new AccessRight("1", "公开"));
		listAccessRights.add(new AccessRight("31", "本校全员"));
		listAccessRights.add(new AccessRight("32", "本校教师"));
		listAccessRights.add(new AccessRight("33", "本校管理员"));
		return listAccessRights;
	}
	
	public static ArrayList<AccessRight> loadPersonalAccessRight(){
		ArrayList<AccessRight> listAccessRights = new ArrayList<AccessRight>();
		listAccessRights.add(new AccessRight("1", "公开"));
		listAccessRights.add(new AccessRight("2", "私有"));
		return listAccessRights;
	}
	
	/**
	 * Returns the first entry of the full five-entry list whose code equals the argument, or null
	 * when nothing matches. Matching is exact, so "32" is found but "3" gives null. A null
	 * argument also gives null, because String.equals(null) is false.
	 */
	public static AccessRight findByCode(String code){
		AccessRight right = null;
		for (AccessRight accessRight : loadAccessRight()) {
			if(accessRight.code.equals(code)){
				right = accessRight;
				break;
			}
		}
		return right;
	}
	
	public static AccessRight genPublicRight(){
		return new AccessRight("1", "公开");
	}
	
	public static AccessRight genPersonalDefaultRight(){
		return new AccessRight("2", "私有");
	}
	
	/**
	 * The school default is code "33" rather than the public code "1" returned by genPublicRight.
	 */
	public static AccessRight genSchoolDefaultRight(){
		return new AccessRight("33", "本校管理员");
	}
	
	public String code;
	public String name;
	
	public AccessRight() {
	}
	
	public AccessRight(String code,String name) {
		this.code = code;
		this.name = name;
	}
	
	@Override
	public String getCode() {
		return code;
	}
	
	@Override
	public String getName() {
		return name;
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
	
	public static final Creator<AccessRight> CREATOR = new Creator<AccessRight>() {
		
		@Override
		public AccessRight[] newArray(int size) {
			return new AccessRight[size];
		}
		
		@Override
		public AccessRight createFromParcel(Parcel source) {
			// Reads code then name, the same order writeToParcel writes them; changing the order
			// on one side only would swap the two fields.
			AccessRight right = new AccessRight();
			right.code = source.readString();
			right.name = source.readString();
			return right;
		}
	};

}
