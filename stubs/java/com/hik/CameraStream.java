// Part of the Hikvision SDK stand-ins (com.hik, not served): the camera itself, a device that,
// once asked, streams a stream header and then a frame every 40 ms until it is stopped. The CAS
// and RTSP clients hand each piece on to their own callbacks.
package com.hik;

import java.nio.ByteBuffer;

public class CameraStream extends Thread {
    /** Takes each piece of the stream: type 1 the header, type 2 a frame. */
    public interface Sink {
        void onData(int type, byte[] data);
    }

    private final Sink sink;

    public CameraStream(String device, Sink sink) {
        super("camera " + device);
        this.sink = sink;
    }

    @Override
    public void run() {
        byte[] header = ByteBuffer.allocate(40).put(new byte[]{'I', 'M', 'K', 'H'}).putInt(1280).putInt(720).array();
        sink.onData(1, header);
        byte[] frame = new byte[1024];
        while (!isInterrupted()) {
            sink.onData(2, frame);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Stops a stream and waits for it to end, unless called from the stream itself; false for none. */
    public static boolean stop(Thread stream) {
        if (stream == null) {
            return false;
        }
        stream.interrupt();
        if (stream != Thread.currentThread()) {
            try {
                stream.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }
}
