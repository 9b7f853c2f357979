/*
 * Serializable holder for one recommendation entry: an id, title, picture and link URL, the owning
 * organization id and a last-update time, all kept as strings. Fields are public, so callers can
 * read or write them directly as well as through the getters and setters, which only copy values
 * in and out.
 */
package com.norvero.entity;

import java.io.Serializable;

/**
 * 推荐信息实体类
 *
 */
public class RecommendInfo implements Serializable {
	/**
	 * Stored as text, so no date format is checked here.
	 */
	public String lastUpdatedTime;
	public String organizationId;
	public String picture;
	public String RecommendInfoId;
	public String title;
	public String url;

	public RecommendInfo() {
		super();
	}

	/**
	 * Arguments come in a different order from the field declarations: id, title, picture, url,
	 * organization id, then update time.
	 */
	public RecommendInfo(String recommendInfoId, String title,
			String picture, String url, String organizationId,
			String lastUpdatedTime) {
		super();
		RecommendInfoId = recommendInfoId;
		this.title = title;
		this.picture = picture;
		this.url = url;
		this.organizationId = organizationId;
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public String getLastUpdatedTime() {
		return this.lastUpdatedTime;
	}

	public String getOrganizationId() {
		return this.organizationId;
	}

	public String getPicture() {
		return this.picture;
	}

	public String getRecommendInfoId() {
		return this.RecommendInfoId;
	}

	public String getTitle() {
		return this.title;
	}
	
	public String getUrl() {
		return this.url;
	}

	public void setLastUpdatedTime(String lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setRecommendInfoId(String recommendInfoId) {
		RecommendInfoId = recommendInfoId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
