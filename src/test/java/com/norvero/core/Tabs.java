package com.norvero.core;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.norvero.activity.MainEntryActivity;

import org.robolectric.Robolectric;

import testsupport.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The main screen as a signed-in user has it, and its tabs. */
final class Tabs {
    private Tabs() {
    }

    /** Signs in as the login screen leaves the user (with the IM token the login issued). */
    static MainEntryActivity open(Backend backend, String userId) {
        backend.server.data().find("users", "userId", userId).addProperty("rongAccessToken", userId + "@rong-stand-in");
        backend.signIn(userId);
        MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        Backend.await(() -> true);
        return main;
    }

    static Fragment show(MainEntryActivity main, String tag) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
