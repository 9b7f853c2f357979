/*
 * Models one posted show item: the poster's details, text, a comma-joined picture string, and
 * praise and reply lists that are created lazily and edited in place on the device. Mutators add
 * or remove praise entries and replies; new replies are stamped with the user from
 * CUser.getCurrentUser() and the device clock. Query helpers split the picture string, join
 * praiser names, shorten the posting time, and check whether the current user praised the item or
 * may delete it. Methods that read the current user dereference it without a null check.
 */
package com.norvero.schoolshow.entity;

import android.text.TextUtils;

import com.common.entity.CUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Show {
    private static final String TAG = Show.class.getSimpleName();

    public static final String SHOW_ID = "show_id";
    public static final String TYPE = "type";
    public static final String CONTENT = "content";
    public static final String TYPE_SCHOOL = "S";
    public static final String TYPE_CLASS = "C";
    public static final String TYPE_PERSON = "P";
    public static final String TYPE_ALL = "A";

    public String recentMsgId;//内容id
    public String organizationId;
    public String userId;//发布人id
    public String name;//发布人姓名
    public String portraitUrl;//发布人头像URl
    public String lastUpdatedTime;//内容发布时间
    public String content;//内容
    /**
     * Comma-separated URLs, which formatPictures and hasPictures split on ','.
     */
    public String pictures;//图片URL
    /**
     * Null until the first addPraiseName call; new praisers are inserted at index 0, so the newest
     * comes first.
     */
    public List<SimpleUser> praise;//点赞人姓名列表
    public List<ShowReply> reply;//留言列表

    /**
     * Appends a reply written by the current user, timestamped now in the yyyy-MM-dd HH:mm:ss
     * pattern that formatUpdateTime parses. When isNormal is false the entry also records the user
     * being answered, so ShowReply.isReply() becomes true if replyUserId is non-empty.
     */
    public void addCommentOrReply(String replyId, String replyUserId, String replyUserName, String content, boolean isNormal){
        if (this.reply == null){
            this.reply = new ArrayList<>();
        }

        CUser user = CUser.getCurrentUser();

        ShowReply reply = new ShowReply();

        if (isNormal){
            reply.recentReplyId = replyId;
            reply.content = content;
            reply.userId = user.userId;
            reply.name = user.name;
            reply.portraitUrl = user.portraitUrl;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String updateTime = simpleDateFormat.format(new Date());
            reply.lastUpdatedTime = updateTime;
        }else{
            reply.recentReplyId = replyId;
            reply.content = content;
            reply.userId = user.userId;
            reply.name = user.name;
            reply.portraitUrl = user.portraitUrl;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String updateTime = simpleDateFormat.format(new Date());
            reply.lastUpdatedTime = updateTime;
            reply.replyUserId = replyUserId;
            reply.replyUserName = replyUserName;
        }


        // Added at the end, so the reply list keeps insertion order.
        this.reply.add(reply);
    }

    /**
     * Does not look for an existing entry, so calling it twice for the same user adds two entries;
     * removePraiseName then removes only the first one.
     */
    public void addPraiseName(String userId, String userName){
        if (praise == null){
            praise = new ArrayList<>();
        }

        // 添加至首位
        praise.add(0, new SimpleUser(userId, userName));
    }

    /**
     * 当前用户是否有权删除该条信息
     */
    public boolean canDeleteByMe(){
        // An item with no poster id can't be deleted by anyone, and in that case the current user
        // is not read at all.
        if (TextUtils.isEmpty(this.userId)){
            return false;
        }

        CUser user = CUser.getCurrentUser();

        // 发布者或权限等级不低于4的用户可删除show信息
        return user.userId.equals(this.userId) || user.authorityType >= CUser.SCHOOL_MASTER;
    }

    /**
     * 将pictures格式化为String数组列表
     */
    public List<String> formatPictures() {
        List<String> pictureUrlList = new ArrayList<>();

        if (!hasPictures()) {
            return pictureUrlList;
        }

        // String.split drops trailing empty strings, so "a,b," yields [a, b]. An inner gap, as in
        // "a,,b", stays as an empty entry.
        String[] pictureUrls = pictures.split(",");

        for (String url : pictureUrls) {
            pictureUrlList.add(url);
        }

        return pictureUrlList;
    }

    /**
     * 将点赞人列表拼接成String
     */
    public String formatPraises(){
        if (!hasPraises()){
            return "";
        } else {
            StringBuilder result = new StringBuilder();

            for (SimpleUser user : praise) {
                result.append(user.name);
                result.append(",");
            }

            // Drops the final comma: names A and B build "A,B," and become "A,B". A null name is
            // appended as the text "null".
            if (result.length() > 0)
                result.deleteCharAt(result.length() - 1);

            return result.toString();
        }
    }

    /**
     * 格式化更新时间
     */
    public String formatUpdateTime(){
        if (TextUtils.isEmpty(this.lastUpdatedTime)){
            return "";
        }else{
            // Parses with the storage pattern, then switches the same formatter to month, day,
            // hour and minute, which drops the year and the seconds. On a parse failure the method
            // returns the empty string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String resultTime = "";
            try {
                Date date = simpleDateFormat.parse(lastUpdatedTime);
                simpleDateFormat.applyPattern("MM月dd日 HH:mm");
                resultTime = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            return resultTime;
        }
    }

    /**
     * 是否有图片信息
     */
    public boolean hasPictures(){
        if (TextUtils.isEmpty(this.pictures)){
            return false;
        }
        // A string made only of commas, such as ",,", splits to an empty array, so it reports no
        // pictures.
        String[] photoUrls = this.pictures.split(",");
        return photoUrls.length > 0;
    }

    /**
     * 是否有点赞人信息
     */
    public boolean hasPraises(){
        return this.praise != null && this.praise.size() > 0;
    }


    /**
     * 是否有留言、回复信息
     */
    public boolean hasReplyInfo(){
        return this.reply != null && this.reply.size() > 0;
    }

    /**
     * 当前用户是否点赞
     */
    public boolean isPraisedByMe(){
        if (!hasPraises()){
            return false;
        }

        CUser currentUser = CUser.getCurrentUser();

        for (SimpleUser simpleUser : praise){
            // Matches on userId alone; the stored name is ignored.
            if (simpleUser.userId.equals(currentUser.userId)){
                return true;
            }
        }

        return false;
    }

    public void removeCommentOrReply(String replyId){
        if (this.reply != null){
            for (int i=0;i<this.reply.size();i++){
                ShowReply showReply = this.reply.get(i);
                // Removes only the first reply whose id matches. Returning right after the removal
                // stops the index loop from walking the shifted list.
                if (showReply.recentReplyId.equals(replyId)){
                    // List.remove uses ShowReply.equals (id and content), and this object is the
                    // first element in the list with its id.
                    this.reply.remove(showReply);
                    return;
                }
            }
        }
    }

    public void removePraiseName(String userId) {
        if (praise != null) {
            Iterator<SimpleUser> iterator = praise.iterator();
            while (iterator.hasNext()) {
                SimpleUser item = iterator.next();
                // The argument is dereferenced, so it must be non-null. Entries whose userId is
                // null never match.
                if (userId.equals(item.userId)){
                    // The removal goes through the list rather than the iterator, and it happens
                    // just before returning, so the iterator is never advanced after the list
                    // changes.
                    praise.remove(item);
                    return;
                }
            }
        }
    }
}
