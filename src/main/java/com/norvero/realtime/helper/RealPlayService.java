package com.norvero.realtime.helper;

import android.content.Context;

/**
 * The live play service of the application, one for the whole application.
 */
public class RealPlayService {
    private static RealPlayService instance = null;
    private final Context context;

    private RealPlayService(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot create two instances. Only the application context is
     * kept, so no activity is held past its life.
     */
    public static synchronized RealPlayService getInstance(Context context) {
        if (instance == null) {
            instance = new RealPlayService(context.getApplicationContext());
        }
        return instance;
    }
}
