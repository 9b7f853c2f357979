/*
 * Holds one discussion message and can be passed between components as a Parcelable. The has*
 * checks tell which content it carries; an empty string counts as absent. getMessageType places
 * the message on the left or right by comparing its userId with the current user. getDiskCachePath
 * maps the audio URL to a file in the app's audio folder.
 */
package com.norvero.homeworkhelper.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.common.base.BaseApp;
import com.common.entity.CUser;
import com.common.util.FileHelper;

/**
 * One message of the discussion on an answer: text, an image or a voice clip (audioLen seconds).
 */
public class ChatMessage implements Parcelable {
    public String detailId;
    public String userId;
    public String userName;
    public String portraitUrl;
    public String content;
    public String imgUrl;
    public String audioUrl;
    public String datetime;
    public int audioLen;

    public ChatMessage() {
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(content);
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(imgUrl);
    }

    public boolean hasAudio() {
        return !TextUtils.isEmpty(audioUrl);
    }

    /**
     * 0 for a message of someone else (shown on the left), 1 for one of the current user.
     */
    public int getMessageType(Context context) {
        // The context argument is not used. A null userId always gives 0.
        return userId != null && userId.equals(CUser.getCurrentUser().userId) ? 1 : 0;
    }

    /**
     * Where the voice clip is kept once downloaded: the clip's file name in the audio cache.
     */
    public String getDiskCachePath() {
        // Without an audio URL it returns "" and looks up no file.
        if (TextUtils.isEmpty(audioUrl)) {
            return "";
        }
        // Takes the text after the last '/'. Example: ".../v/a1.spx" gives "a1.spx" and so the
        // file "audio/a1.spx". A URL with no '/' is used whole.
        String name = audioUrl.substring(audioUrl.lastIndexOf('/') + 1);
        return FileHelper.getFile(BaseApp.getInstance(), "audio/" + name).getAbsolutePath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes must match the order of reads in createFromParcel field for field. A new
     * field must be added to both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detailId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(portraitUrl);
        dest.writeString(content);
        dest.writeString(imgUrl);
        dest.writeString(audioUrl);
        dest.writeString(datetime);
        dest.writeInt(audioLen);
    }

    /**
     * Android requires a static CREATOR field to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        public ChatMessage createFromParcel(Parcel in) {
            ChatMessage message = new ChatMessage();
            message.detailId = in.readString();
            message.userId = in.readString();
            message.userName = in.readString();
            message.portraitUrl = in.readString();
            message.content = in.readString();
            message.imgUrl = in.readString();
            message.audioUrl = in.readString();
            message.datetime = in.readString();
            message.audioLen = in.readInt();
            return message;
        }

        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
