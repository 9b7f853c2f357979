/*
 * Loads the native speex library, opens its codec with compression 4 and logs getAecStatus; all
 * codec work runs in native methods.
 */
package com.common.audio;

import com.common.util.Logger;

public class Speex {
    private static final String TAG = Speex.class.getSimpleName();

    private void loadNativeLibrary() {
        try {
            System.loadLibrary("speex");
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void initialize(){
        loadNativeLibrary();
        // Must follow the library load, which binds these native methods.
        open(4);
        Logger.log(TAG, "AEC INIT "+getAecStatus());
        Logger.log(TAG, "speex opened");

    }

    public native int encode(short[] rawdata, int offset, byte[] encoded, int size);

    public native int decode(byte[] encoded, short[] lin, int size);

    public native int open(int compression);

    public native void close();

    public native int getAecStatus();
}
