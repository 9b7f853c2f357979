// Stand-in for the Hikvision stream converter (com.hik.streamconvert), used because it is not served.
package com.hik.streamconvert;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Writes a recording: the stream header, then every block put in, to the file given to Start. */
public class StreamConvert {
    private static final StreamConvert INSTANCE = new StreamConvert();
    private final Map<Integer, byte[]> headers = new HashMap<Integer, byte[]>();
    private final Map<Integer, FileOutputStream> files = new HashMap<Integer, FileOutputStream>();
    private int nextHandle = 0;

    public static StreamConvert getInstance() {
        return INSTANCE;
    }

    /**
     * targetType is ignored in this stub: the header and every later block are written to the file
     * unchanged, whereas the library converts the stream into the target format.
     */
    public synchronized int Create(byte[] header, int size, int targetType) {
        if (header == null || size <= 0) {
            return -1;
        }
        byte[] copy = new byte[size];
        System.arraycopy(header, 0, copy, 0, size);
        int handle = nextHandle++;
        headers.put(handle, copy);
        return handle;
    }

    public synchronized boolean SetSecretKey(int handle, int keyType, byte[] key, int keyBits) {
        return headers.containsKey(handle) && key != null;
    }

    public synchronized boolean Start(int handle, String srcFile, String targetFile) {
        byte[] header = headers.get(handle);
        if (header == null || targetFile == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(targetFile);
            out.write(header);
            files.put(handle, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean InputData(int handle, int dataType, byte[] data, int size) {
        FileOutputStream out = files.get(handle);
        if (out == null || data == null) {
            return false;
        }
        try {
            out.write(data, 0, size);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean Stop(int handle) {
        FileOutputStream out = files.remove(handle);
        if (out == null) {
            return false;
        }
        try {
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean Release(int handle) {
        files.remove(handle);
        return headers.remove(handle) != null;
    }
}
