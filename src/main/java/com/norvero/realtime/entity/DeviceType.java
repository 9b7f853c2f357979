/*
 * Defines the device-type filter options as code/name pairs implementing IFilter: school "S" and
 * personal "P". It adds factory methods, lookup by code and Parcel support. loadStudentDeviceType
 * and loadPersonalDeviceType both return the "P" entry.
 */
package com.norvero.realtime.entity;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;

public class DeviceType implements IFilter {

	public static ArrayList<DeviceType> loadDeviceType() {
		ArrayList<DeviceType> listDeviceTypes = new ArrayList<DeviceType>();
		listDeviceTypes.add(new DeviceType("S", "学校"));
		listDeviceTypes.add(new DeviceType("P", "个人"));
		return listDeviceTypes;
	}

	public static DeviceType loadSchoolDeviceType() {
		return new DeviceType("S", "学校");
	}

	public static DeviceType loadStudentDeviceType() {
		return new DeviceType("P", "个人");
	}

	public static DeviceType loadPersonalDeviceType() {
		return new DeviceType("P", "个人");
	}

	/**
	 * Exact match over the two-entry list. An unknown or null code returns null, so callers must
	 * handle a null result.
	 */
	public static DeviceType findByCode(String code) {
		DeviceType type = null;
		for (DeviceType deviceType : loadDeviceType()) {
			if (deviceType.code.equals(code)) {
				type = deviceType;
				break;
			}
		}
		return type;
	}

	public String code;
	public String name;

	public DeviceType() {
	}

	public DeviceType(String code, String name) {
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
	
	/**
	 * True only for code "P"; a null or empty code gives false instead of throwing.
	 */
	public boolean isPersonal(){
		if(!TextUtils.isEmpty(code) && code.equals("P")){
			return true;
		}
		return false;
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

	public static final Creator<DeviceType> CREATOR = new Creator<DeviceType>() {

		@Override
		public DeviceType[] newArray(int size) {
			return new DeviceType[size];
		}

		@Override
		public DeviceType createFromParcel(Parcel source) {
			// Reads code, then name, matching the order writeToParcel uses.
			DeviceType right = new DeviceType();
			right.code = source.readString();
			right.name = source.readString();
			return right;
		}
	};
}
