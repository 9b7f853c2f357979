/*
 * Represents one person or organisation entry that can be chosen as a message sender or receiver.
 * It travels between Android components as a Parcelable and is turned into JSON with Gson. The
 * getters turn null or empty fields into "", and equals and hashCode go through those getters, so
 * entries compare by value. writeToParcel and CREATOR must keep the same field order.
 */
package com.norvero.schoolinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 收发件人源实体类
 */
public class InfoReceiver implements Parcelable {

    public static final String RECEIVER_INFO = "receiver_info";

    public String orgCode;      //所属机构编码
    public String name;         //姓名
    public String type;         //类型(P:人员)
    public String post;         //职务
    public String code;         //编码
    public String orgName;      //所属机构
    public String orgType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InfoReceiver that = (InfoReceiver) o;

        // Null and empty fields compare as equal because the getters turn both into "". orgType is
        // not compared, so two receivers that differ only in orgType are equal. hashCode is built
        // from the same getters to match.
        return !(!getCode().equals(that.getCode()) ||
                !getType().equals(that.getType()) ||
                !getName().equals(that.getName()) ||
                !getPost().equals(that.getPost()) ||
                !getOrgCode().equals(that.getOrgCode()) ||
                !getOrgName().equals(that.getOrgName()));

    }

    @Override
    public int hashCode() {
        // Combines six getter hashes with the multiplier 31, in the order code, type, name, post,
        // orgCode, orgName. The getters never return null, so no field can throw here. Any change
        // to the fields compared in equals must be mirrored in this list.
        int result = getCode().hashCode();
        result = 31 * result + getType().hashCode();
        result = 31 * result + getName().hashCode();
        result = 31 * result + getPost().hashCode();
        result = 31 * result + getOrgCode().hashCode();
        result = 31 * result + getOrgName().hashCode();
        return result;
    }

    /**
     * 获取编码
     *
     * @return 编码
     */
    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    /**
     * 获取名字
     *
     * @return 名字
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * 获取机构编码
     *
     * @return 机构编码
     */
    public String getOrgCode() {
        return TextUtils.isEmpty(orgCode) ? "" : orgCode;
    }

    /**
     * 获取机构名字
     *
     * @return 机构名字
     */
    public String getOrgName() {
        return TextUtils.isEmpty(orgName) ? "" : orgName;
    }

    /**
     * 获取职位
     *
     * @return 职位
     */
    public String getPost() {
        return TextUtils.isEmpty(post) ? "" : post;
    }

    /**
     * 获取类型
     *
     * @return 类型
     */
    public String getType() {
        return TextUtils.isEmpty(type) ? "" : type;
    }

    /**
     * 当前选择类型，是否有下级
     *
     * @return 是否有下级
     */
    public boolean hasChildren() {
        // A null or empty type gives false. Otherwise only the exact, case-sensitive value P gives
        // false, so any other type, including lowercase p, counts as having children.
        return !TextUtils.isEmpty(type) && !type.equals("P");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 转为JSON字符串
     *
     * @return JSON字符串
     */
    public String toJsonString() {
        // A new Gson is made on every call. Gson's defaults skip static fields such as CREATOR and
        // RECEIVER_INFO and leave out null fields, so unset fields are absent from the JSON rather
        // than written as null or "".
        Gson gson = new Gson();
        return gson.toJson(this, InfoReceiver.class);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Raw fields are written, not the getters, so null stays null through a parcel round trip.
        // The order code, type, name, post, orgCode, orgType, orgName must match createFromParcel
        // exactly; any mismatch would silently shift values into the wrong fields.
        dest.writeString(this.code);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.post);
        dest.writeString(this.orgCode);
        dest.writeString(this.orgType);
        dest.writeString(this.orgName);
    }

    public static final Creator<InfoReceiver> CREATOR = new Creator<InfoReceiver>() {
        @Override
        public InfoReceiver createFromParcel(Parcel source) {
            // Reads the strings back in the same order writeToParcel wrote them, into an instance
            // built with the implicit no-argument constructor.
            InfoReceiver o = new InfoReceiver();
            o.code = source.readString();
            o.type = source.readString();
            o.name = source.readString();
            o.post = source.readString();
            o.orgCode = source.readString();
            o.orgType = source.readString();
            o.orgName = source.readString();

            return o;
        }

        @Override
        public InfoReceiver[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new InfoReceiver[size];
        }
    };
}
