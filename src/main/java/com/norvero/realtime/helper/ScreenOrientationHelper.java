/*
 * Switches an activity between portrait and landscape, either when one of two toggle buttons is
 * tapped or, while sensor orientation is on, when the device is turned. Taps, sensor readings and
 * the lifecycle and toggle calls all end in setLandscape, which sets the requested orientation and
 * the checked state of both buttons. The host must call onActivityStart and onActivityStop as it
 * starts and stops, because the sensor listener runs only while the activity is started and sensor
 * orientation is enabled.
 */
package com.norvero.realtime.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.View;

import com.videogo.widget.CheckTextButton;

/**
 * Switches the play screen between portrait and full screen (landscape): by the full screen
 * buttons, and, while sensor orientation is on, by turning the phone.
 */
public class ScreenOrientationHelper implements View.OnClickListener {
    private final Activity activity;
    private final CheckTextButton portraitButton;
    private final CheckTextButton landscapeButton;
    private final OrientationEventListener orientationListener;
    /**
     * The orientation listener is enabled only when sensorEnabled and started are both true; each
     * enable path checks the other flag first, and each disable path turns the listener off at
     * once.
     */
    private boolean sensorEnabled = false;
    private boolean started = false;
    /** The orientation the sensor last reported, so only a turn of the phone changes the screen. */
    private int sensorOrientation = Configuration.ORIENTATION_UNDEFINED;

    public ScreenOrientationHelper(Activity activity, CheckTextButton portraitButton, CheckTextButton landscapeButton) {
        this.activity = activity;
        this.portraitButton = portraitButton;
        this.landscapeButton = landscapeButton;
        if (portraitButton != null) {
            portraitButton.setOnClickListener(this);
        }
        if (landscapeButton != null) {
            landscapeButton.setOnClickListener(this);
        }
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                onSensorChanged(degrees);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // A tap flips whatever the activity currently has, so both buttons act as one toggle.
        if (isLandscape()) {
            setLandscape(false);
        } else {
            setLandscape(true);
        }
    }

    public void onActivityStart() {
        started = true;
        if (sensorEnabled) {
            orientationListener.enable();
        }
    }

    public void onActivityStop() {
        started = false;
        orientationListener.disable();
    }

    public void enableSensorOrientation() {
        sensorEnabled = true;
        if (started) {
            orientationListener.enable();
        }
    }

    public void disableSensorOrientation() {
        sensorEnabled = false;
        orientationListener.disable();
    }

    /**
     * Maps the sensor angle to portrait or landscape, with a dead zone around each diagonal. For
     * example, 90 or 270 degrees reports landscape, while 10, 350 or 180 reports portrait.
     * Readings such as 45 or 135 return early and change nothing, so a phone held near a diagonal
     * does not flip back and forth. The exact edges (30, 60, 120, 150 and so on) also fall in the
     * dead zone.
     */
    final void onSensorChanged(int degrees) {
        if (!sensorEnabled || degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int reported;
        if ((degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300)) {
            reported = Configuration.ORIENTATION_LANDSCAPE;
        } else if (degrees < 30 || degrees > 330 || (degrees > 150 && degrees < 210)) {
            reported = Configuration.ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        // Only a change from the last sensor reading moves the screen. A button press does not
        // update sensorOrientation, so after a tap to landscape with the phone still upright, the
        // sensor keeps reporting portrait and leaves the tapped orientation alone until the phone
        // is turned.
        if (reported != sensorOrientation) {
            sensorOrientation = reported;
            setLandscape(reported == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Trusts an explicitly requested orientation first; for any other requested value, such as
     * unspecified, it falls back to the orientation the current configuration shows.
     */
    private boolean isLandscape() {
        int requested = activity.getRequestedOrientation();
        if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return true;
        }
        if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return false;
        }
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setLandscape(boolean landscape) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Both buttons get the same checked state: checked in landscape, unchecked in portrait.
        if (portraitButton != null) {
            portraitButton.setChecked(landscape);
        }
        if (landscapeButton != null) {
            landscapeButton.setChecked(landscape);
        }
    }
}
