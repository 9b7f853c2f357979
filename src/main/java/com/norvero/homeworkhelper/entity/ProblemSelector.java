package com.norvero.homeworkhelper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter of the home page's problem list (grade or subject): its title, its type and the
 * choices, of which selectIndex is picked. The first choice of each means "all".
 */
public class ProblemSelector {
    public String name;
    public String type;
    public List<Item> items = new ArrayList<Item>();
    /**
     * Index into items; 0 is the "全部" entry.
     */
    public int selectIndex = 0;

    public static class Item {
        public String code;
        public String desc;

        public Item(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    public ProblemSelector(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public static List<ProblemSelector> initSelectors() {
        List<ProblemSelector> selectors = new ArrayList<ProblemSelector>();
        ProblemSelector grade = new ProblemSelector("年级", "grade");
        // The grade "all" entry uses "0", which no grade has. Since grade codes start at 1, a
        // grade index equals its code: index 3 is code "3", 三年级.
        grade.items.add(new Item("0", "全部"));
        for (Grade g : Grade.initGrades()) {
            grade.items.add(new Item(g.code, g.name));
        }
        selectors.add(grade);
        ProblemSelector subject = new ProblemSelector("科目", "subject");
        // The subject "all" entry uses "ALL" instead of "0".
        subject.items.add(new Item("ALL", "全部"));
        for (Subject s : Subject.initSubjects()) {
            subject.items.add(new Item(s.code, s.name));
        }
        selectors.add(subject);
        return selectors;
    }
}
