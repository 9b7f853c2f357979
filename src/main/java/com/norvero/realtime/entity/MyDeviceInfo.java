/*
 * Parcelable record for one device's listing data; it uses the deviceType codes defined in
 * MyCameraInfo. Its ten string fields, cameraCount included, are written and read in one fixed
 * order.
 */
package com.norvero.realtime.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MyDeviceInfo implements Parcelable {
	public static final String DEVICE_SERIAL="device_serial";
	public static final String DEVICE_INFO="device_info";
	
	public String deviceinfoId;
	public String deviceId;
	public String deviceSerial;
	public String deviceName;
	public String address;
	public String userId;
	public String introduction;
	public String deviceType;
	public String authority;
	/**
	 * Kept as a string and parceled as one; nothing in this class parses it as a number.
	 */
	public String cameraCount;

	/**
	 * Same rule as MyCameraInfo.isPublic: true only when deviceType is exactly TYPE_WONDERFUL, and
	 * null or empty gives false.
	 */
	public boolean isPublic() {
		if (!TextUtils.isEmpty(deviceType)
				&& deviceType.equals(MyCameraInfo.TYPE_WONDERFUL)) {
			return true;
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the Parcel layout. createFromParcel reads the same ten strings in sequence, so
	 * a new field must go at the same position on both sides.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deviceinfoId);
		dest.writeString(deviceId);
		dest.writeString(deviceSerial);
		dest.writeString(deviceName);
		dest.writeString(address);
		dest.writeString(userId);
		dest.writeString(introduction);
		dest.writeString(deviceType);
		dest.writeString(authority);
		dest.writeString(cameraCount);
	}

	public static final Creator<MyDeviceInfo> CREATOR = new Creator<MyDeviceInfo>() {
		@Override
		public MyDeviceInfo[] newArray(int size) {
			return new MyDeviceInfo[size];
		}

		@Override
		public MyDeviceInfo createFromParcel(Parcel source) {
			MyDeviceInfo deviceInfo = new MyDeviceInfo();
			deviceInfo.deviceinfoId = source.readString();
			deviceInfo.deviceId = source.readString();
			deviceInfo.deviceSerial = source.readString();
			deviceInfo.deviceName = source.readString();
			deviceInfo.address = source.readString();
			deviceInfo.userId = source.readString();
			deviceInfo.introduction = source.readString();
			deviceInfo.deviceType = source.readString();
			deviceInfo.authority = source.readString();
			deviceInfo.cameraCount = source.readString();
			return deviceInfo;
		}
	};
}
