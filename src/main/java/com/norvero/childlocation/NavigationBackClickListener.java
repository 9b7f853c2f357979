/*
 * Back-button handler for the navigation screen; a click finishes NavigationActivity without
 * setting any result.
 */
package com.norvero.childlocation;

import android.view.View;

class NavigationBackClickListener implements View.OnClickListener {
    private final NavigationActivity navigationActivity;

    NavigationBackClickListener(NavigationActivity navigationActivity) {
        this.navigationActivity = navigationActivity;
    }

    @Override
    public void onClick(View v) {
        navigationActivity.finish();
    }
}
