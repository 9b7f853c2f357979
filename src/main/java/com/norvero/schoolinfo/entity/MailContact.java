package com.norvero.schoolinfo.entity;

import java.util.List;

/**
 * 内部通讯录源实体类
 */
public class MailContact {
    /**
     * 联系人
     */
    public List<MailReceiver> linkMan;
    /**
     * 子集
     */
    public List<MailReceiver> children;
    /**
     * 家长
     */
    public List<MailReceiver> parents;
    /**
     * 群组
     */
    public List<MailReceiver> groups;
}
