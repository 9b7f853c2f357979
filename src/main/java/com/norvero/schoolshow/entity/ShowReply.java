/*
 * Models one comment on a show; when replyUserId is set it is instead a reply addressed to that
 * user. Equality and hashing use only recentReplyId and content, so two entries with the same id
 * and text match even if their author or time differ. List.remove in Show.removeCommentOrReply
 * uses this equality. isMine compares the author id with the current user's id, and
 * formatUpdateTime turns the stored timestamp into a shorter month-day display.
 */
package com.norvero.schoolshow.entity;

import android.text.TextUtils;

import com.common.entity.CUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShowReply {

    public static final String REPLY_ID = "reply_id";
    public static final String REPLY_USER_ID = "reply_user_id";
    public static final String REPLY_USER_NAME = "reply_user_name";
    public static final String CONTENT = "content";

    public String recentReplyId;//内容id
    public String replyUserId;//回复人id
    public String replyUserName;//姓名
    public String userId;//回复人id
    public String name;//姓名
    public String portraitUrl;//头像URl
    public String lastUpdatedTime;//内容更新时间
    public String content;//回复内容

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShowReply that = (ShowReply) o;

        // Null-safe: two nulls are equal, while a null on only one side makes the objects unequal.
        if (recentReplyId != null ? !recentReplyId.equals(that.recentReplyId) : that.recentReplyId != null) return false;
        return !(content != null ? !content.equals(that.content) : that.content != null);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, with multiplier 31; a null field
        // contributes 0.
        int result = recentReplyId != null ? recentReplyId.hashCode() : 0;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    /**
     * 是否为回复
     */
    public boolean isReply(){
        // Show.addCommentOrReply leaves replyUserId null on its normal path, so those entries
        // count as comments.
        return !TextUtils.isEmpty(this.replyUserId);
    }

    public boolean isMine() {
        CUser user = CUser.getCurrentUser();

        // If either id is empty the result is false, so two empty ids never count as a match.
        if (TextUtils.isEmpty(this.userId) || TextUtils.isEmpty(user.userId)) {
            return false;
        }

        return user.userId.equals(this.userId);
    }

    /**
     * 格式化更新时间
     */
    public String formatUpdateTime(){
        if (TextUtils.isEmpty(this.lastUpdatedTime)){
            return "";
        }else{
            // Parses the yyyy-MM-dd HH:mm:ss form that Show.addCommentOrReply writes.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String resultTime = "";
            try {
                Date date = simpleDateFormat.parse(lastUpdatedTime);
                // The pattern is switched only after a successful parse; a ParseException leaves
                // resultTime as "".
                simpleDateFormat.applyPattern("MM月dd日 HH:mm");
                resultTime = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            return resultTime;
        }
    }
}
