// Stand-in for the Hikvision play library (org.MediaPlayer.PlayM4), used because it is not served.
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
    /** Told of each frame the player shows. */
    public interface PlayerDisplayCB {
        void onDisplay(int port, byte[] buf, int size, int width, int height, int stamp, int type, int reserved);
    }
}
