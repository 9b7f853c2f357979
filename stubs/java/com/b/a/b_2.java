// Stand-in for the analytics SDK (com.b.a, not served): a plain stand-in that records nothing.
package com.b.a;

import android.content.Context;

public class b_2 {
    public static void a(boolean enabled) {
    }

    public static void b(boolean enabled) {
    }

    public static void a(String pageName) {
    }

    public static void b(String pageName) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }
}
