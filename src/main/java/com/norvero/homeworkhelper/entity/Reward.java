package com.norvero.homeworkhelper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬赏: the number of beans (code) offered for a question, and its label.
 */
public class Reward {
    public int code;
    public String name;

    public Reward(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Each call builds a new list, from the smallest offer to the largest.
     */
    public static List<Reward> initRewards() {
        int[] dous = {5, 10, 20, 30, 50};
        List<Reward> rewards = new ArrayList<Reward>();
        for (int d : dous) {
            // The label is the number followed by 豆, so 20 gives "20豆".
            rewards.add(new Reward(d, d + "豆"));
        }
        return rewards;
    }
}
