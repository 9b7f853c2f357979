/*
 * Opens the personal card screen by starting an explicit intent addressed by package and class
 * name. The activity's userId is passed as the user_id extra.
 */
package com.norvero.schoolshow;

import android.content.Intent;
import android.view.View;

class PersonalCardClickListener implements View.OnClickListener{

    final PersonalShowListActivity activity;

    PersonalCardClickListener(PersonalShowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClassName("com.norvero", "com.norvero.schoollink.PersonalCardActivity");
        intent.putExtra("user_id", activity.userId);
        activity.startActivity(intent);
    }

}
