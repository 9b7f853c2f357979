// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.common;

/** Timestamps of the steps of one play request; the total runs from the request to the first frame. */
public class PlayTimeInfo {
    private long typeTime;
    private long startRequestTime;
    private long requestTime;
    private long headerTime;
    private long bodyTime;
    private long decodeTime;
    private long totalTime;

    public void setTypeTime() {
        typeTime = System.currentTimeMillis();
    }

    public void setStartRequestTime() {
        startRequestTime = System.currentTimeMillis();
    }

    public void setRequestTime() {
        requestTime = System.currentTimeMillis();
    }

    public void setHeaderTime() {
        headerTime = System.currentTimeMillis();
    }

    public void setBodyTime() {
        bodyTime = System.currentTimeMillis();
    }

    public void setDecodeTime() {
        decodeTime = System.currentTimeMillis();
    }

    public void setTotalTime() {
        long start = startRequestTime != 0 ? startRequestTime : typeTime;
        totalTime = start == 0 ? 0 : System.currentTimeMillis() - start;
    }

    public long getTotalTime() {
        return totalTime;
    }
}
