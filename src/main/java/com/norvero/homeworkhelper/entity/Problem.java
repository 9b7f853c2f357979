/*
 * Holds one question as the server sends it, with helpers over its raw fields. The helpers parse
 * its time, turn its subject code into a name, test its status letter and newsFlag, and check
 * whether the current user asked it.
 */
package com.norvero.homeworkhelper.entity;

import android.content.Context;

import com.common.entity.CUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A question as the server sends it. status: "K" open (未解决), "Y" resolved (an answer accepted),
 * "C" closed by its asker. newsFlag "Y" marks news (answers or discussion) not yet seen.
 */
public class Problem {
    public String problemId;
    public String userId;
    public String userName;
    public String portraitUrl;
    public String gradeCode;
    public String subjectCode;
    public String datetime;
    public String content;
    public String imgUrl;
    public int dous;
    public int answerNum;
    public String status;
    public String newsFlag;

    public Date getDate() {
        try {
            // Parses "yyyy-MM-dd HH:mm:ss". An unparsable or null datetime falls back to the
            // current time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(datetime);
        } catch (ParseException e) {
            return new Date();
        } catch (NullPointerException e) {
            return new Date();
        }
    }

    /**
     * Searches a freshly built subject list. Example: "SX" gives 数学, while an unknown code is
     * returned unchanged and a null one returns null.
     */
    public String getSubjectName() {
        for (Subject subject : Subject.initSubjects()) {
            if (subject.code.equals(subjectCode)) {
                return subject.name;
            }
        }
        return subjectCode;
    }

    public boolean isUnresolved() {
        return "K".equals(status);
    }

    public boolean isResolved() {
        return "Y".equals(status);
    }

    public boolean isClosed() {
        return "C".equals(status);
    }

    public boolean hasRemind() {
        return "Y".equals(newsFlag);
    }

    /**
     * The context is not used. A null userId gives false.
     */
    public boolean isMine(Context context) {
        return userId != null && userId.equals(CUser.getCurrentUser().userId);
    }
}
