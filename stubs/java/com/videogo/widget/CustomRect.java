// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.widget;

import org.MediaPlayer.PlayM4.Player;

public class CustomRect {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }

    /** Keeps dst inside base. */
    public static void judgeRect(Player.MPRect base, Player.MPRect dst) {
        dst.left = Math.max(base.left, Math.min(dst.left, base.right));
        dst.top = Math.max(base.top, Math.min(dst.top, base.bottom));
        dst.right = Math.max(dst.left, Math.min(dst.right, base.right));
        dst.bottom = Math.max(dst.top, Math.min(dst.bottom, base.bottom));
    }
}
