/*
 * Groups class entries under one grade id and name. addClassInfo creates the list on first use and
 * appends without checking for duplicates.
 */
package com.norvero.schoolshow.entity;

import java.util.ArrayList;
import java.util.List;

public class ShowGrade {
    public String gradeId;
    public String gradeName;
    public List<ShowClassInfo> classes;

    public void addClassInfo(ShowClassInfo showClassInfo){
        if (classes == null){
            classes = new ArrayList<>();
        }

        classes.add(showClassInfo);
    }
}
