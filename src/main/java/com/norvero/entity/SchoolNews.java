/*
 * Serializable holder for one campus news item, with the same string fields as a recommendation
 * entry but keyed by a news id. Fields are public, and the accessors do nothing beyond plain reads
 * and writes.
 */
package com.norvero.entity;

import java.io.Serializable;

/**
 * 校园新闻实体类
 *
 */
public class SchoolNews implements Serializable {
	/**
	 * Stored as text, so no date format is checked here.
	 */
	public String lastUpdatedTime;
	
	public String newsInfoId;

	public String organizationId;
	
	public String picture;
	
	public String title;
	
	public String url;
	
	public SchoolNews() {
		super();
	}

	/**
	 * Parameter order is id, title, picture, url, organization id, update time; swapping any of
	 * these String arguments still compiles.
	 */
	public SchoolNews(String newsInfoId, String title, 
			String picture, String url, String organizationId,
			String lastUpdatedTime) {
		super();
		this.newsInfoId = newsInfoId;
		this.title = title;
		this.picture = picture;
		this.url = url;
		this.organizationId = organizationId;
		this.lastUpdatedTime = lastUpdatedTime;
	}
	
	public String getLastUpdatedTime() {
		return this.lastUpdatedTime;
	}
	
	public String getNewsInfoId() {
		return this.newsInfoId;
	}
	
	public String getOrganizationId() {
		return this.organizationId;
	}
	
	public String getPicture() {
		return this.picture;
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
	
	public void setNewsInfoId(String newsInfoId) {
		this.newsInfoId = newsInfoId;
	}
	
	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}
	
	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
