/*
 * Serializable record of a video's title, description, cover URL and video URL.
 */
package com.norvero.entity;

import java.io.Serializable;

/**
 * 视频实体类
 */
public class XVideo implements Serializable {
	public String coverUrl;
	public String description;
	public String title;
	public String videoUrl;
}
