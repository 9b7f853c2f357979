package com.norvero.schoolinfo.entity;

import java.util.List;

/**
 * 邮件收件人分组：分组名和组内的收件人
 */
public class MailReceiverGroup {
    /** 分组名 */
    public String name;
    /** 组内收件人 */
    public List<MailReceiver> array;
}
