/*
 * Shipping-address value object that moves between Android components as a Parcelable and compares
 * by value. It has nine string fields. The parcel constructor reads them in exactly the order
 * writeToParcel writes them. equals and hashCode cover the same nine fields and treat null safely,
 * so equal addresses always hash alike.
 */
package com.norvero.schoolmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressInfo implements Parcelable {
    public static final String ADDRESS = "address";
    public static final String ADDRESS_ADD = "add";
    public static final String ADDRESS_DEFAULT = "addressDefault";
    public static final String ADDRESS_DELETE = "addressDelete";
    /**
     * Android finds this static CREATOR to rebuild instances from a Parcel; createFromParcel hands
     * the work to the protected parcel constructor.
     */
    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        public AddressInfo createFromParcel(Parcel parcel) {
            return new AddressInfo(parcel);
        }

        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
    public static final int RESULT_ADD = 13;
    public static final int RESULT_ALTER = 12;
    public static final int RESULT_DEFAULT = 11;
    public static final int RESULT_DELETE = 10;
    public static final int RESULT_ORDER_ADD = 25;
    public String addr;
    public String area;
    public String city;
    public String phoneId;
    public String postCode;
    public String province;
    public String receiverName;
    public String remark;
    public String shipAddressId;

    public AddressInfo() {
    }

    /**
     * The reads must follow writeToParcel's order exactly, because every field is a string and
     * swapping two reads would put values in the wrong fields without any error.
     */
    protected AddressInfo(Parcel parcel) {
        this.shipAddressId = parcel.readString();
        this.province = parcel.readString();
        this.city = parcel.readString();
        this.area = parcel.readString();
        this.addr = parcel.readString();
        this.receiverName = parcel.readString();
        this.phoneId = parcel.readString();
        this.remark = parcel.readString();
        this.postCode = parcel.readString();
    }

    /**
     * Stores each argument as given, null included.
     */
    public AddressInfo(String shipAddressId, String province, String city, String area, String addr, String receiverName, String phoneId, String remark, String postCode) {
        this.shipAddressId = shipAddressId;
        this.province = province;
        this.city = city;
        this.area = area;
        this.addr = addr;
        this.receiverName = receiverName;
        this.phoneId = phoneId;
        this.remark = remark;
        this.postCode = postCode;

    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Two addresses are equal only when all nine fields match, with two nulls counting as a match
     * and null against non-null as a mismatch. The first eight fields return false as soon as they
     * differ; postCode instead clears flag, which is returned at the end.
     */
    public boolean equals(Object other) {
        boolean flag = true;
        if (this == other) {
            flag = true;
        } else if (other == null || getClass() != other
                .getClass()) {
            flag = false;
        } else {
            AddressInfo addressInfo = (AddressInfo) other;
            if (this.shipAddressId != null) {
                    if (!this.shipAddressId.equals(addressInfo.shipAddressId)) {
                        return false;
                    }
            } else if (addressInfo.shipAddressId != null) {
                return false;
            }

            if (this.province != null) {
                    if (!this.province.equals(addressInfo.province)) {
                        return false;
                    }
            } else if (addressInfo.province != null) {
                return false;
            }

            if (this.city != null) {
                    if (!this.city.equals(addressInfo.city)) {
                        return false;
                    }
            } else if (addressInfo.city != null) {
                return false;
            }

            if (this.area != null) {
                    if (!this.area.equals(addressInfo.area)) {
                        return false;
                    }
            } else if (addressInfo.area != null) {
                return false;
            }

            if (this.addr != null) {
                    if (!this.addr.equals(addressInfo.addr)) {
                        return false;
                    }
            } else if (addressInfo.addr != null) {
                return false;
            }

            if (this.receiverName != null) {
                    if (!this.receiverName.equals(addressInfo.receiverName)) {
                        return false;
                    }
            } else if (addressInfo.receiverName != null) {
                return false;
            }

            if (this.phoneId != null) {
                    if (!this.phoneId.equals(addressInfo.phoneId)) {
                        return false;
                    }
            } else if (addressInfo.phoneId != null) {
                return false;
            }

            if (this.remark != null) {
                    if (!this.remark.equals(addressInfo.remark)) {
                        return false;
                    }
            } else if (addressInfo.remark != null) {
                return false;
            }

            if (this.postCode != null) {
                if (!this.postCode.equals(addressInfo.postCode)) {
                    flag = false;
                }
            } else if (addressInfo.postCode != null) {
                flag = false;
            }
        }
       return flag;
    }

    public String getAddr() {
        return this.addr;
    }

    public String getArea() {
        return this.area;
    }

    public String getCity() {
        return this.city;
    }

    public String getPhoneId() {
        return this.phoneId;
    }

    public String getPostCode() {
        return this.postCode;
    }

    public String getProvince() {
        return this.province;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getShipAddressId() {
        return this.shipAddressId;
    }

    /**
     * Uses the same nine fields as equals, with a null field counting as 0, so objects that
     * compare equal get equal hashes.
     */
    public int hashCode() {
        int postCodeHash = 0;
        int shipAddressIdHash;
        int provinceHash;
        int cityHash;
        int areaHash;
        int addrHash;
        int receiverNameHash;
        if (this.shipAddressId != null) {
            shipAddressIdHash = this.shipAddressId.hashCode();
        } else {
            shipAddressIdHash = 0;
        }

        if (this.province != null) {
            provinceHash = this.province.hashCode();
        } else {
            provinceHash = 0;
        }

        if (this.city != null) {
            cityHash = this.city.hashCode();
        } else {
            cityHash = 0;
        }

        if (this.area != null) {
            areaHash = this.area.hashCode();
        } else {
            areaHash = 0;
        }

        if (this.addr != null) {
            addrHash = this.addr.hashCode();
        } else {
            addrHash = 0;
        }

        if (this.receiverName != null) {
            receiverNameHash = this.receiverName.hashCode();
        } else {
            receiverNameHash = 0;
        }

        int phoneIdHash;
        if (this.phoneId != null) {
            phoneIdHash = this.phoneId.hashCode();
        } else {
            phoneIdHash = 0;
        }

        int remarkHash;
        if (this.remark != null) {
            remarkHash = this.remark.hashCode();
        } else {
            remarkHash = 0;
        }

        if (this.postCode != null) {
            postCodeHash = this.postCode.hashCode();
        }

        // The nested form expands to shipAddressId·31⁸ + province·31⁷ + … + remark·31 + postCode,
        // with int overflow wrapping. If only postCode is "1" (hash 49) the result is 49; if only
        // remark is "1" it is 49·31 = 1519.
        return (remarkHash + (phoneIdHash + (receiverNameHash + (addrHash + (areaHash + (cityHash + (provinceHash + shipAddressIdHash * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31 + postCodeHash;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShipAddressId(String shipAddressId) {
        this.shipAddressId = shipAddressId;
    }

    /**
     * This write order defines the parcel layout that the protected constructor reads back.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.shipAddressId);
        parcel.writeString(this.province);
        parcel.writeString(this.city);
        parcel.writeString(this.area);
        parcel.writeString(this.addr);
        parcel.writeString(this.receiverName);
        parcel.writeString(this.phoneId);
        parcel.writeString(this.remark);
        parcel.writeString(this.postCode);
    }
}
