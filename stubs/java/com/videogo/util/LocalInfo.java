// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.util;

import android.os.Build;

/** What the SDK keeps about this phone and its use: token, screen, ad address, stream flow. */
public class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();
    /**
     * Everything here lives only in memory in this stub, so the token, flow counts and screen
     * sizes are lost when the process ends; the SDK's class keeps them in the app's preferences.
     */
    private String accessToken;
    private String adUrl = "";
    private String servAddr = "";
    private String date = "";
    private long totleFlow;
    private long curFlow;
    private long monthFlow;
    private long todayFlow;
    private int screenWidth;
    private int screenHeight;
    private int navigationBarHeight;

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHardwareCode() {
        return Build.FINGERPRINT;
    }

    public String getServAddr() {
        return servAddr;
    }

    public synchronized String getAdUrl() {
        return adUrl;
    }

    public synchronized void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTotleFlow() {
        return totleFlow;
    }

    public void setTotleFlow(long flow) {
        totleFlow = flow;
    }

    public void setCurFlow(long flow) {
        curFlow = flow;
    }

    public long getMonthFlow() {
        return monthFlow;
    }

    public void setMonthFlow(long flow) {
        monthFlow = flow;
    }

    public long getTodayFlow() {
        return todayFlow;
    }

    public void setTodayFlow(long flow) {
        todayFlow = flow;
    }

    public void setScreenWidthHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
    }
}
