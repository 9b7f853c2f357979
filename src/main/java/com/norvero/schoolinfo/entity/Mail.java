/*
 * Holds one message as shown in a mailbox: sender details, send time, attachments, recall status
 * and reply, plus string and int codes for box, read and recall states. The helper methods read
 * these public string fields, any of which may be null, to decide whether the message is read or
 * recalled and to shorten the send date for display.
 */
package com.norvero.schoolinfo.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息实体类
 */
public class Mail implements Serializable {

    //收件箱
    public static final String IN_BOX = "S";
    //发件箱
    public static final String OUT_BOX = "F";
    //已读消息
    public static final String STATUS_READ = "Y";
    //未读的消息
    public static final String STATUS_UNREAD = "N";
    /**
     * STATUS_NORMAL shares "Y" with STATUS_READ, and STATUS_REPEALED shares "N" with
     * STATUS_UNREAD. Each pair is told apart only by the field it is compared with: readStatus for
     * read state, status for recall.
     */
    public static final String STATUS_NORMAL = "Y";
    public static final String STATUS_REPEALED = "N";
    public static final String MAIL_BOX_TYPE = "type";
    public static final String MAIL_ID = "mail_id";
    public static final String OPERATION_TYPE = "operation_type";
    /**
     * The int codes overlap as well: OPER_TYPE_DELETE and TYPE_IN_MAIL are both 0, and
     * OPER_TYPE_VIEW and TYPE_OUT_MAIL are both 1.
     */
    public static final int OPER_TYPE_DELETE = 0;
    public static final int OPER_TYPE_VIEW = 1;
    public static final String MAIL = "mail";
    public static final int TYPE_IN_MAIL = 0;
    public static final int TYPE_OUT_MAIL = 1;
    private static final long serialVersionUID = 1L;
    /**
     * 消息id
     */
    public String mailId;
    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String content;

    /**
     * 已读状态
     */
    public String readStatus;

    /**
     * 消息发送人名称
     */
    public String name;

    /**
     * 职务
     */
    public String post;

    /*
     消息发送人机构
    */
    public String orgName;

    /**
     * 消息发送人id
     */
    public String userId;

    /**
     * 消息发送时间
     */
    public String sendTime;

    /**
     * 消息发送人机构
     */
    public String office;

    /**
     * 附件列表
     */
    public List<MailAttachment> attachment;

    /**
     * 状态
     */
    public String status;

    /**
     * 回复内容
     */
    public String replyContent;

    /**
     * 回复时间
     */
    public String replyTime;

    /**
     * 格式化发送日期
     *
     * @return 日期
     */
    public String formatDate() {
        // Starts as null, so unlike the reader classes' formatDateTime this returns null, not "",
        // for an empty or unparseable sendTime.
        String dateTime = null;
        if (!TextUtils.isEmpty(sendTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date date = sdf.parse(sendTime);
                // Only month and day are kept; the year and time of day are dropped.
                dateTime = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateTime;
    }

    /**
     * 是否已读
     *
     * @return true-已读，false-未读
     */
    public boolean hasRead() {
        // Only an exact "Y" counts as read; null, empty or any other value counts as unread.
        return !TextUtils.isEmpty(readStatus) && readStatus.equals(STATUS_READ);
    }

    //撤回的消息
    public boolean isRepeal() {
        // Only an exact "N" counts as recalled; a null or empty status counts as not recalled.
        return !TextUtils.isEmpty(status) && STATUS_REPEALED.equals(status);
    }
}
