/*
 * Holds one mail attachment's id, file name and path, and is Serializable so it can be carried
 * inside a serialized Info.
 */
package com.norvero.schoolinfo.entity;

import java.io.Serializable;

public class InfoAttachment implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 附件编号 */
	public String attachmentId;
	/** 附件名称 */
	public String fileName;
	/** 文件路径 */
	public String filePath;
}
