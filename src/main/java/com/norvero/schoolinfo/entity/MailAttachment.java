/*
 * Serializable record of one message attachment, as listed in Mail.attachment: its id, file name
 * and file path.
 */
package com.norvero.schoolinfo.entity;

import java.io.Serializable;

/**
 * 消息的附件
 */
public class MailAttachment implements Serializable {
    private static final long serialVersionUID = 1L;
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
