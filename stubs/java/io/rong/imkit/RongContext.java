// Stand-in for the RongCloud IM kit (io.rong.imkit, not served): a plain stand-in.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/** The IM kit's context: the application's, set up by RongIM.init. */
public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context);
    }

    public static RongContext getInstance() {
        return instance;
    }
}
