/*
 * Makes any touch on the radio button select it: it checks the button, records it as the group's
 * checked button, then passes the button id to the group's change listener, if one is set.
 */
package com.norvero.homeworkhelper.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class GroupRadioTouchListener implements View.OnTouchListener{
    final XRadioGroup group;
    final RadioButton button;
    GroupRadioTouchListener (XRadioGroup group, RadioButton button) {
        this.group = group;
        this.button = button;
    }
    
	@Override
	public boolean onTouch(View View, MotionEvent motionEvent) {
		button.setChecked(true);
		group.setCheckedButton(button);
		if (group.onCheckedChangeListener != null) {
			group.onCheckedChangeListener.onCheckedChanged(group, button.getId());
		}
		// Returning true consumes the event, so this handler runs for each event of a gesture, the
		// down and the up alike.
		return true;
	}
}
