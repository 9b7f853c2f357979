package com.norvero.schoolinfo.entity;

/**
 * 消息的附件
 */
public class MailAttachment {
    /**
     * 附件id
     */
    public String attachmentId;
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 文件路径
     */
    public String filePath;
}
