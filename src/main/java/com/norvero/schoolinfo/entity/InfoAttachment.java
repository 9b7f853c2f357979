package com.norvero.schoolinfo.entity;

public class InfoAttachment {
	/** 附件编号 */
	public String attachmentId;
	/** 附件名称 */
	public String fileName;
	/** 文件路径 */
	public String filePath;
}
