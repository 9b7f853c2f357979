// Stand-in for the RongCloud IM kit (io.rong, not served): a plain stand-in, not the IM service.
package io.rong.imkit;

import android.content.Context;

public class RongIM {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
