package com.norvero.schoolmall.fragment;

/** Whether the order list has its cancel and return reasons (the dialog opens only then). */
public final class MyOrderFragmentReasons {
    private MyOrderFragmentReasons() {
    }

    public static boolean loaded() {
        // Both lists must be set; one alone still counts as not loaded.
        return MyOrderFragment.cancelReasons != null && MyOrderFragment.returnReasons != null;
    }

    /**
     * Forgets the reasons that an earlier test's order list kept in its static fields, half of
     * them perhaps, its backend gone before the other answer came; the list then loads them anew.
     */
    public static void forget() {
        MyOrderFragment.cancelReasons = null;
        MyOrderFragment.returnReasons = null;
    }
}
