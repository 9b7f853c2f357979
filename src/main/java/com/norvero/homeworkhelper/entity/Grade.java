package com.norvero.homeworkhelper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级: a code the server filters on, the name shown, and the order a filtered list is sorted by.
 */
public class Grade {
    public String code;
    public String name;
    public String sort;

    public Grade() {
    }

    public Grade(String code, String name, String sort) {
        this.code = code;
        this.name = name;
        this.sort = sort;
    }

    /**
     * The grades a question can be asked for.
     */
    public static List<Grade> initGrades() {
        String[] names = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
                "初一", "初二", "初三", "高一", "高二", "高三"};
        List<Grade> grades = new ArrayList<Grade>();
        for (int i = 0; i < names.length; i++) {
            // Codes are 1-based positions, from "1" for 一年级 to "12" for 高三, and every grade sorts
            // by "time".
            grades.add(new Grade(String.valueOf(i + 1), names[i], "time"));
        }
        return grades;
    }
}
