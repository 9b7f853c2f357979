// Stand-in for the Baidu location SDK (com.baidu.location, not served): a plain stand-in.
// The phone's position comes from the setting "baidu.location" (a system property,
// "latitude,longitude" or "latitude,longitude,radius"). start() reports it to the registered
// listeners on the main thread, once, or every scan span (1000 ms or more) until stop(). With no
// usable setting there is no fix and nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String SETTING = "baidu.location";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentFix();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /**
     * A missing or malformed setting leads to no call at all, while the Baidu SDK reports a fix
     * that carries an error type.
     */
    private static BDLocation currentFix() {
        String value = System.getProperty(SETTING);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            float radius = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 0f;
            return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), radius);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
