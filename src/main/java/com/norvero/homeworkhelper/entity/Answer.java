package com.norvero.homeworkhelper.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An answer to a question. accept "Y" marks the answer its asker accepted; newsFlag "Y" marks
 * discussion not yet seen; detailNum counts the discussion messages.
 */
public class Answer {
    public String answerId;
    public String userId;
    public String userName;
    public String portraitUrl;
    public String accept;
    public String datetime;
    public String content;
    public String imgUrl;
    public String audioUrl;
    public int detailNum;
    public String newsFlag;

    /**
     * Parses datetime as yyyy-MM-dd HH:mm:ss. A null or unparsable value gives the current time
     * instead of failing.
     */
    public Date getDate() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(datetime);
        } catch (ParseException e) {
            return new Date();
        } catch (NullPointerException e) {
            return new Date();
        }
    }

    public boolean isAccepted() {
        return "Y".equals(accept);
    }

    public boolean hasRemind() {
        return "Y".equals(newsFlag);
    }
}
