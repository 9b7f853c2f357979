package com.norvero.homeworkhelper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目: a code the server filters on and the name shown.
 */
public class Subject {
    public String code;
    public String name;

    /**
     * Leaves code and name null until they are set.
     */
    public Subject() {
    }

    public Subject(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * The subjects a question can be asked in.
     */
    public static List<Subject> initSubjects() {
        // A fresh list on every call, so a caller may change it freely; it keeps the order the
        // subjects are added below.
        List<Subject> subjects = new ArrayList<Subject>();
        subjects.add(new Subject("YW", "语文"));
        subjects.add(new Subject("SX", "数学"));
        subjects.add(new Subject("YY", "英语"));
        subjects.add(new Subject("WL", "物理"));
        subjects.add(new Subject("HX", "化学"));
        subjects.add(new Subject("SW", "生物"));
        subjects.add(new Subject("ZZ", "政治"));
        subjects.add(new Subject("LS", "历史"));
        subjects.add(new Subject("DL", "地理"));
        return subjects;
    }
}
