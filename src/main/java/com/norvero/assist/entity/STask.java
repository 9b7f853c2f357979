/*
 * Holds one referral task with its status code. A static lookup turns a status into its display
 * label, and an instance check reports whether classes are attached.
 */
package com.norvero.assist.entity;

import java.util.List;

public class STask {
    /**
     * These are the keys under which TaskDetailCallback puts the task id and name into the detail
     * Intent.
     */
    public static final String TASK_ID = "task_id";
    public static final String TASK_NAME = "task_name";

    /**
     * taskId":"",引荐任务ID
     * productId":"",所属产品ID
     * taskName":"",引荐任务名称
     * imgUrl":"",引荐任务广告词图片
     * taskType":1, 1班级引荐 2普通引荐
     * referrerDous":,推荐达到人数
     * discountPrice":,返现
     * 状态
     * status:"",STATUS 任务状态 -1：分享未领取，0：分享进行中 1：分享已领取[可在分享中查看 2:分享已结束
     * classes:[
     * {classId:"",className:""}
     */

    public String taskId;
    public String productId;

    public String taskName;
    public String imgUrl;
    public int taskType;//1班级引荐 2普通引荐
    public int referrerDous;
    public double discountPrice;
    public int status;
//"getTime":"20150120"
    public String getTime;
//endTime :所属产品的结束时间
    public String endTime;


    public String getTotalDous;

    public List<TClass> classes;

    /**
     * CancelTaskCallback sets S2 here after a successful cancel.
     */
    public static class Status {
        public final static int S_1 = -1;
        public final static int S0 = 0;
        public final static int S1 = 1;
        public final static int S2 = 2;
    }

    /**
     * TClass is an inner, non-static class, so each instance is tied to an enclosing STask.
     */
    public class TClass {
        public String classId;
        public String className;
        public String gradeId;
        public String gradeName;
    }

    public static String getStatusName(int status) {
        // Any status outside -1 to 2 falls through every branch and returns this empty string.
        String name = "";

        if (status == Status.S_1) {
            name = "分享未领取";
        } else if (status == Status.S0) {
            name = "分享进行中";
        } else if (status == Status.S1) {
            name = "分享已领取";
        } else if (status == Status.S2) {
            name = "分享已结束";
        }

        return name;
    }

    public boolean hasClasses() {
        // This is false for a null list as well as an empty one, so callers need no separate null
        // check.
        return classes != null && classes.size() > 0;
    }
}
