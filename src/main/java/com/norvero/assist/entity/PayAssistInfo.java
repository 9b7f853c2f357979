/*
 * Holds one billing record and moves it between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. The nested ExtraInfo
 * and AttachmentInfo lists travel inside the same parcel as list entries. getAmount gives the fee
 * rounded to two places, and equals and hashCode compare the scalar fields but not the two lists.
 */
package com.norvero.assist.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 代收款详情信息
 */
public class PayAssistInfo implements Parcelable {
    /**
     * These are string constants exposed for callers; this class never reads them itself.
     */
    public static final String PAY_ASSIST_ID = "pay_assist_id";
    public static final String PAY_ASSIST_LIST = "pay_assist_list";

    /**
     * "feeId":,应收Id
     * "feeNumber":"",应收号码
     * "beginDate":"",开始时间
     * "endDate":"",结束时间
     * "feePaymentId":"",短代码
     * "status":"",是否缴费 0：未缴费 1：已缴费
     * "payTime":"",缴费时间
     * "payType":"",缴费类型 ALI WX
     * "feeAmount":"",缴费金额
     * "feeName":"",费用名称
     * "extraAttr":[  ],附加项
     * "name":,名称
     * "value":,属性值
     * "require":,是否必填 true false
     * "attachments": [ ],附件
     * "fileName": "",文件名称
     * "filePath": "",文件地址
     */

    public String feeId;

    public String feeNumber;

    public String beginDate;

    public String endDate;

    public String feePaymentId;

    /**
     * status is kept as text, so checks must compare against "0" and "1" strings, not ints.
     */
    public String status;

    public String payTime;

    public String payType;

    /**
     * Raw amount as a double; use getAmount for the value rounded to two places.
     */
    public double feeAmount;

    public String feeName;

    /**
     * Both lists may be null on an object built with the no-argument constructor, while the Parcel
     * constructor always gives them new ArrayLists.
     */
    public List<ExtraInfo> extraAttr;

    public List<AttachmentInfo> attachments;

    public double getAmount() {
        // new BigDecimal(double) keeps the exact binary value, and HALF_UP is applied to that
        // value. For example, 10.125 is exact and becomes 10.13, while 2.675 is stored slightly
        // below itself and becomes 2.67.
        return new BigDecimal(feeAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static class ExtraInfo implements Parcelable {
        public String name;
        public boolean require;
        public String value;

        public ExtraInfo() {
            super();
        }

        protected ExtraInfo(Parcel in) {
            name = in.readString();
            // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel
            // below.
            require = in.readByte() != 0;
            value = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order name, require, value must match the Parcel constructor above.
            dest.writeString(name);
            dest.writeByte((byte) (require ? 1 : 0));
            dest.writeString(value);
        }

        /**
         * This CREATOR lets readList in PayAssistInfo rebuild ExtraInfo entries through the class
         * loader passed to it.
         */
        public static final Creator<ExtraInfo> CREATOR = new Creator<ExtraInfo>() {
            @Override
            public ExtraInfo createFromParcel(Parcel in) {
                return new ExtraInfo(in);
            }

            @Override
            public ExtraInfo[] newArray(int size) {
                return new ExtraInfo[size];
            }
        };
    }


    public static class AttachmentInfo implements Parcelable {
        public String fileName;
        public String filePath;

        public AttachmentInfo() {
            super();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order fileName then filePath must match the Parcel constructor below.
            dest.writeString(this.fileName);
            dest.writeString(this.filePath);
        }

        protected AttachmentInfo(Parcel in) {
            this.fileName = in.readString();
            this.filePath = in.readString();
        }

        public static final Creator<AttachmentInfo> CREATOR = new Creator<AttachmentInfo>() {
            @Override
            public AttachmentInfo createFromParcel(Parcel source) {
                return new AttachmentInfo(source);
            }

            @Override
            public AttachmentInfo[] newArray(int size) {
                return new AttachmentInfo[size];
            }
        };
    }

    public PayAssistInfo() {
        super();
    }

    // Parcelling part
    protected PayAssistInfo(Parcel in) {
        this.feeId = in.readString();
        this.feeNumber = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.feePaymentId = in.readString();
        this.status = in.readString();
        this.feeName = in.readString();
        // feeName is read before feeAmount and payType because that is the write order, which
        // differs from the field declaration order.
        this.feeAmount = in.readDouble();
        this.payType = in.readString();
        this.payTime = in.readString();
        // A fresh list is made first, since readList appends into the list it is given.
        this.attachments = new ArrayList<>();
        // attachments is read before extraAttr because writeToParcel writes them in that order;
        // changing only one side would mix the two element types.
        in.readList(this.attachments, AttachmentInfo.class.getClassLoader());
        this.extraAttr = new ArrayList<>();
        in.readList(this.extraAttr, ExtraInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feeId);
        dest.writeString(this.feeNumber);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.feePaymentId);
        dest.writeString(this.status);
        dest.writeString(this.feeName);
        dest.writeDouble(this.feeAmount);
        dest.writeString(this.payType);
        dest.writeString(this.payTime);
        // writeList writes each element through writeValue, so each ExtraInfo and AttachmentInfo
        // goes in through its own writeToParcel.
        dest.writeList(this.attachments);
        dest.writeList(this.extraAttr);
    }

    public static final Creator<PayAssistInfo> CREATOR = new Creator<PayAssistInfo>() {
        @Override
        public PayAssistInfo createFromParcel(Parcel source) {
            return new PayAssistInfo(source);
        }

        @Override
        public PayAssistInfo[] newArray(int size) {
            return new PayAssistInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PayAssistInfo that = (PayAssistInfo) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // agrees with the doubleToLongBits-based hash below.
        if (Double.compare(that.feeAmount, feeAmount) != 0) return false;
        if (feeId != null ? !feeId.equals(that.feeId) : that.feeId != null) return false;
        if (feeNumber != null ? !feeNumber.equals(that.feeNumber) : that.feeNumber != null)
            return false;
        if (beginDate != null ? !beginDate.equals(that.beginDate) : that.beginDate != null)
            return false;
        if (endDate != null ? !endDate.equals(that.endDate) : that.endDate != null) return false;
        if (feePaymentId != null ? !feePaymentId.equals(that.feePaymentId) : that.feePaymentId != null)
            return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (feeName != null ? !feeName.equals(that.feeName) : that.feeName != null) return false;
        if (payType != null ? !payType.equals(that.payType) : that.payType != null) return false;
        // The lists are not compared, so two records that differ only in extras or attachments are
        // equal.
        return !(payTime != null ? !payTime.equals(that.payTime) : that.payTime != null);

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each null field contributes 0, and each step multiplies the running result by 31 before
        // adding the next field. The fields covered are the same ones equals checks.
        result = feeId != null ? feeId.hashCode() : 0;
        result = 31 * result + (feeNumber != null ? feeNumber.hashCode() : 0);
        result = 31 * result + (beginDate != null ? beginDate.hashCode() : 0);
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (feePaymentId != null ? feePaymentId.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (feeName != null ? feeName.hashCode() : 0);
        temp = Double.doubleToLongBits(feeAmount);
        // The 64 bits of the double are folded into an int by XOR of the high and low halves, the
        // same value Double.hashCode gives.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (payType != null ? payType.hashCode() : 0);
        result = 31 * result + (payTime != null ? payTime.hashCode() : 0);
        return result;
    }
}
