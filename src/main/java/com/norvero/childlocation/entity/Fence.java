/*
 * Describes a geofence, with all values held as strings. As a Parcelable it can be passed between
 * Android components, and the class also defines a minimum-radius constant and two key strings.
 */
package com.norvero.childlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Fence implements Parcelable {

    public String id;
    public String name;//围栏名称
    public String OLat;//围栏中心纬度
    public String OLng;//围栏中心经度
    public String radius;//围栏半径
    public String AlarmType;//报警方式
    public String fenceNo;//围栏编号
    public String AlarmModel;//报警模式
    public String address;//详细地址

    /**
     * createFromParcel reads nine strings in exactly the order writeToParcel writes them, so the
     * two lists must always change together.
     */
    public static final Parcelable.Creator<Fence> CREATOR = new Parcelable.Creator<Fence>() {
        public Fence createFromParcel(Parcel source) {
            Fence mFence = new Fence();
            mFence.id = source.readString();
            mFence.name = source.readString();
            mFence.OLat = source.readString();
            mFence.OLng = source.readString();
            mFence.radius = source.readString();
            mFence.AlarmType = source.readString();
            mFence.fenceNo = source.readString();
            mFence.AlarmModel = source.readString();
            mFence.address = source.readString();
            return mFence;
        }

        public Fence[] newArray(int size) {
            return new Fence[size];
        }
    };
    public static final String FENCE_INFO = "fence_info";
    /**
     * This limit is an int while radius is a string, so any comparison between the two needs
     * radius parsed first.
     */
    public static final int MIN_RADIUS = 100;
    public static final String RADIUS = "radius";

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.OLat);
        dest.writeString(this.OLng);
        dest.writeString(this.radius);
        dest.writeString(this.AlarmType);
        dest.writeString(this.fenceNo);
        dest.writeString(this.AlarmModel);
        dest.writeString(this.address);
    }
}
