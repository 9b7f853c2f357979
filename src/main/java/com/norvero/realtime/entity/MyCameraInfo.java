/*
 * Carries one camera's listing data: device fields, camera fields, counters, and per-user like and
 * favorite flags. It travels between Android components as a Parcelable. Helper methods turn the
 * string flags into booleans. convert2CameraInfo maps the record onto the EzvizAPI CameraInfo
 * bean. Of the type codes, only TYPE_WONDERFUL is compared within this class.
 */
package com.norvero.realtime.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.openapi.bean.resp.CameraInfo;

public class MyCameraInfo implements Parcelable {
	public static final String TYPE_PERSONAL = "P";
	public static final String TYPE_SCHOOL = "S";
	public static final String TYPE_WONDERFUL = "O";
	public static final String TYPE_MINE = "M";

	public static final String CAMERA_ID = "camera_id";
	public static final String LIVE_TYPE = "live_type";
	public static final String CAMERA_INFO = "camera_info";
	public static final String DEVICE_INFO_ID = "device_info_id";
	
	public String deviceinfoId;
	public String deviceId;
	public String deviceSerial;
	public String deviceName;
	public String cameraId;
	public String cameraNo;
	public String cameraName;
	public String address;
	public String picUrl;
	public int likeCount;
	public int viewedCount;
	public int status;
	public String userId;
	public String introduction;
	public String deviceType;
	public String authority;
	public String playUrl;
	public String isLike;
	public String isCollected;

	public int getStatus() {
		return 1;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Flags are stored as strings, and only the exact value "Y" means true. Null, empty, "y" or
	 * "N" all give false. isFavorited follows the same rule.
	 */
	public boolean isLiked() {
		if (!TextUtils.isEmpty(isLike) && isLike.equals("Y")) {
			return true;
		}
		return false;
	}

	public boolean isFavorited() {
		if (!TextUtils.isEmpty(isCollected) && isCollected.equals("Y")) {
			return true;
		}
		return false;
	}

	public boolean hasCameraId() {
		if (!TextUtils.isEmpty(cameraId)) {
			return true;
		}
		return false;
	}

	/**
	 * Public here means deviceType is exactly TYPE_WONDERFUL ("O"). TYPE_PERSONAL, TYPE_SCHOOL,
	 * null and empty all give false.
	 */
	public boolean isPublic() {
		if (!TextUtils.isEmpty(deviceType) && deviceType.equals(TYPE_WONDERFUL)) {
			return true;
		}
		return false;
	}

	/**
	 * Copies identity and display fields into a new CameraInfo. Status is fixed at 1 and defence,
	 * encryption and sharing at 0, whatever this object holds.
	 */
	public CameraInfo convert2CameraInfo() {
		CameraInfo result = new CameraInfo();
		result.setCameraId(cameraId);
		result.setCameraName(cameraName);

		// cameraNo is a string here: "2" becomes 2, and null or empty becomes 0. A non-numeric
		// value makes Integer.parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(cameraNo)) {
			result.setCameraNo(Integer.parseInt(cameraNo));
		} else {
			result.setCameraNo(0);
		}

		result.setDeviceId(deviceId);
		result.setDeviceName(deviceName);
		result.setDeviceSerial(deviceSerial);
		result.setPicUrl(picUrl);

		result.setStatus(1);
		result.setDefence(0);
		result.setIsEncrypt(0);
		result.setIsShared(0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 18 values in a fixed order that createFromParcel must mirror exactly; status is not
	 * among them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deviceinfoId);
		dest.writeString(deviceId);
		dest.writeString(deviceSerial);
		dest.writeString(deviceName);
		dest.writeString(cameraId);
		dest.writeString(cameraNo);
		dest.writeString(cameraName);
		dest.writeString(address);
		dest.writeString(picUrl);
		dest.writeInt(likeCount);
		dest.writeInt(viewedCount);
		dest.writeString(userId);
		dest.writeString(introduction);
		dest.writeString(deviceType);
		dest.writeString(authority);
		dest.writeString(playUrl);
		dest.writeString(isLike);
		dest.writeString(isCollected);
	}

	public static final Creator<MyCameraInfo> CREATOR = new Creator<MyCameraInfo>() {
		@Override
		public MyCameraInfo[] newArray(int size) {
			return new MyCameraInfo[size];
		}

		@Override
		public MyCameraInfo createFromParcel(Parcel source) {
			// Reads the strings and the two int counters in the same sequence. Adding a field on
			// only one side would shift every later value.
			MyCameraInfo inCamera = new MyCameraInfo();
			inCamera.deviceinfoId = source.readString();
			inCamera.deviceId = source.readString();
			inCamera.deviceSerial = source.readString();
			inCamera.deviceName = source.readString();
			inCamera.cameraId = source.readString();
			inCamera.cameraNo = source.readString();
			inCamera.cameraName = source.readString();
			inCamera.address = source.readString();
			inCamera.picUrl = source.readString();
			inCamera.likeCount = source.readInt();
			inCamera.viewedCount = source.readInt();
			inCamera.userId = source.readString();
			inCamera.introduction = source.readString();
			inCamera.deviceType = source.readString();
			inCamera.authority = source.readString();
			inCamera.playUrl = source.readString();
			inCamera.isLike = source.readString();
			inCamera.isCollected = source.readString();
			return inCamera;
		}
	};
}
