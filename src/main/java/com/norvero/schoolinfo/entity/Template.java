/*
 * Parcelable value for a message template with an id, a type code and text content, so it can
 * travel in Intents or Bundles. The parcel writer and CREATOR handle the three strings in the same
 * order, and isPublic reads the type code. Equality and hashing use only id and content.
 */
package com.norvero.schoolinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Template implements Parcelable {
	/** 获取老师模板 */
	public static final String TEMPLATE = "template";
	/** 获取老师模板参数 */
	public static final String CONTENT = "content";
	/** 全部 */
	public static final String TYPE_ALL = "0";
	/** 公有  */
	public static final String TYPE_PUBLIC = "1";
	/** 私有 */
	public static final String TYPE_PRIVATE = "2";
	
	
	/** 模板id */
	public String templateId;
	/** 模板类型：1公有2私有 */
	public String templateType;
	/** 模板内容 */
	public String templateContent;

	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match createFromParcel (id, type, then content); changing either side alone
	 * would load values into the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(templateId);
		dest.writeString(templateType);
		dest.writeString(templateContent);
	}
	
	public static final Parcelable.Creator<Template> CREATOR = new Parcelable.Creator<Template>() {

		@Override
		public Template createFromParcel(Parcel source) {
			Template template = new Template();
			template.templateId = source.readString();
			template.templateType = source.readString();
			template.templateContent = source.readString();
			return template;
		}

		@Override
		public Template[] newArray(int size) {
			return new Template[size];
		}
		
	};
	
	/**
	 * True only when the type is exactly "1"; a null, empty or "2" type gives false. The emptiness
	 * check runs first, so equals is never called on a null type.
	 */
	public boolean isPublic() {
		return !TextUtils.isEmpty(templateType) && templateType.equals(TYPE_PUBLIC);
	}

	/**
	 * templateType is left out, so two templates that differ only in type compare equal; hashCode
	 * uses the same two fields so equal objects hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Template template = (Template) o;

		if (templateId != null ? !templateId.equals(template.templateId) : template.templateId != null)
			return false;
		if (templateContent != null ? !templateContent.equals(template.templateContent) : template.templateContent != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = templateId != null ? templateId.hashCode() : 0;
		result = 31 * result + (templateContent != null ? templateContent.hashCode() : 0);
		return result;
	}
}
