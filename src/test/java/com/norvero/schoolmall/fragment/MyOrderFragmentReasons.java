package com.norvero.schoolmall.fragment;

/** Whether the order list has its cancel and return reasons (the dialog opens only then). */
public final class MyOrderFragmentReasons {
    private MyOrderFragmentReasons() {
    }

    public static boolean loaded() {
        return MyOrderFragment.cancelReasons != null && MyOrderFragment.returnReasons != null;
    }
}
