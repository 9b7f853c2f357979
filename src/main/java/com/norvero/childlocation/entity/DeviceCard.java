/*
 * Holds one device linked to a user, with all fields kept as strings. As a Parcelable it can be
 * passed between Android components, and the class also defines several string key constants.
 */
package com.norvero.childlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceCard implements Parcelable {

    public static final String DEVICE_NAME = "device_name";
    public static final String USER_DEVICE_ID = "user_device_id";
    public static final String DEVICE_LIST = "device_list";
    public static final String DEVICE_INFO = "device_info";
    public static final String DEVICE_IMEI = "imei";
    public String userDeviceId;
    public String userId;
    public String deviceType;
    public String deviceId;
    public String imei;
    public String deviceName;

    /**
     * Fields are written in a fixed order that createFromParcel reads back in the same order.
     * Adding or reordering a field means changing both methods, or values land in the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userDeviceId);
        dest.writeString(this.userId);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceId);
        dest.writeString(this.imei);
        dest.writeString(this.deviceName);
    }

    public static final Parcelable.Creator<DeviceCard> CREATOR = new Parcelable.Creator<DeviceCard>() {
        public DeviceCard createFromParcel(Parcel source) {
            DeviceCard card = new DeviceCard();
            card.userDeviceId = source.readString();
            card.userId = source.readString();
            card.deviceType = source.readString();
            card.deviceId = source.readString();
            card.imei = source.readString();
            card.deviceName = source.readString();
            return card;
        }

        public DeviceCard[] newArray(int size) {
            return new DeviceCard[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }
}
